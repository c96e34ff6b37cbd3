/*
 * Stacks a header loading layout, a container holding the content view and a footer loading layout
 * in one vertical layout, and hides the header and footer behind negative padding once their sizes
 * are measured. A drag at a content edge, as reported by the subclass's readiness checks, is taken
 * over in onInterceptTouchEvent. onTouchEvent then scrolls the whole layout through pullHeader or
 * pullFooter, which set headerState or footerState. On release, a refresh may start, and
 * resetHeader or resetFooter animates back with SmoothScrollRunnable. scrollY is negative while
 * the header shows and positive while the footer shows.
 */
package com.solvimex.mall.widget.pullrefresh.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

abstract class PullToRefreshBase<T : View> : LinearLayout, Refreshable<T> {
  /**
   * Y of the last touch event seen, shared by interception and touch handling so each move is
   * measured from the previous one.
   */
  private var lastMotionY = -1f

  private var refreshListener: OnRefreshListener<T>? = null
  private var loadMoreListener: OnLoadMoreListener<T>? = null

  private var headerLayout: LoadingLayout? = null
  private var footerLayout: LoadingLayout? = null
  /**
   * Measured header content size: the pull needed to reach RELEASE_TO_REFRESH and the height held
   * open while refreshing.
   */
  private var headerHeight = 0
  private var footerHeight = 0
  private var headerEnabled = true
  private var footerEnabled = false
  private var interceptEnabled = true
  /**
   * Set once interception takes the gesture; the release branch of onTouchEvent acts only while it
   * is true.
   */
  private var dragging = false
  private var touchSlop = 0
  private var headerState = RefreshState.NONE
  private var footerState = RefreshState.NONE

  private var refreshableView: T? = null
  /**
   * The running scroll animation, kept so it can be cancelled before another one starts.
   */
  private var smoothScroller: SmoothScrollRunnable<T>? = null
  /**
   * Sized to this view's full height, so the content fills the viewport while the header and
   * footer lie beyond the padding.
   */
  private var refreshableContainer: FrameLayout? = null

  /**
   * Constructor used by Layout XML.
   *
   * @param context - Context
   * @param attrs - Attrs from XML
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // Called from the constructor, so subclass overrides of the create methods run before the
    // subclass's own property initializers.
    setupView(context, attrs)
  }

  /**
   * Default max distance of pull to refresh
   */
  private var maxPullDistance = -1

  /**
   * Header and footer are created before the content, then added around the content container at
   * index 0 and at the end, giving the order header, content, footer.
   */
  private fun setupView(context: Context, attrs: AttributeSet?) {
    orientation = VERTICAL

    val config = ViewConfiguration.get(context)
    touchSlop = config.scaledTouchSlop

    headerLayout = createHeaderLayout(context, attrs)
    footerLayout = createFooterLayout(context, attrs)

    refreshableView = createRefreshableView(context, attrs)

    if (null == refreshableView) {
      throw NullPointerException("Refreshable view can not be null.")
    }

    addRefreshableView(context, refreshableView!!)
    addLoadingLayouts(context)
    // Header and footer sizes are known only after layout, so the padding is applied from a
    // one-shot layout listener.
    viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
  }

  /**
   * Applies the padding after the first global layout, then removes itself so later layouts do not
   * re-run it.
   */
  private class GlobalLayoutListener<T : View>(
      private val pullToRefreshBase: PullToRefreshBase<T>
  ) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      pullToRefreshBase.updatePadding()
      pullToRefreshBase.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }
  }

  /**
   * This is implemented by derived classes to return the created View.
   *
   * @param context Context to create view with
   * @param attrs AttributeSet from wrapped class
   */
  protected abstract fun createRefreshableView(context: Context, attrs: AttributeSet?): T

  /**
   * Example: a header of 80 px gives a top padding of -80, so it stays hidden until scrollY
   * reaches -80; a negative size counts as 0.
   */
  private fun updatePadding() {
    val headerSize = if (headerLayout != null) {
      headerLayout!!.contentSize
    } else {
      0
    }
    val footerSize = if (footerLayout != null) {
      footerLayout!!.contentSize
    } else {
      0
    }

    val pLayoutSize = if (headerSize >= 0) headerSize else 0
    val pLayoutFoot = if (footerSize >= 0) footerSize else 0
    headerHeight = pLayoutSize
    footerHeight = pLayoutFoot
    setPadding(paddingLeft, -pLayoutSize, paddingRight, -pLayoutFoot)
  }

  /**
   * The container is resized to the new height, and the layout request is posted so it runs after
   * the current pass.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    updatePadding()
    setContainerHeight(w, h)
    post(RelayoutRunnable(this))
  }

  /**
   * setupView itself sets VERTICAL, so construction passes this check.
   */
  override fun setOrientation(orientation: Int) {
    if (LinearLayout.VERTICAL != orientation) {
      throw IllegalArgumentException("This class only supports VERTICAL orientation.")
    }
    super.setOrientation(orientation)
  }

  private class RelayoutRunnable<T : View>(
      private val pullToRefreshBase: PullToRefreshBase<T>
  ) : Runnable {
    override fun run() {
      pullToRefreshBase.requestLayout()
    }
  }

  /**
   * Returns true only once a move at an edge qualifies as a pull, after which this layout receives
   * the rest of the gesture instead of the content view.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    if (!interceptEnabled) {
      return false
    }

    if (!hasFooter() && !hasHeader()) {
      return false
    }

    val action = ev.action
    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
      dragging = false
      return false
    }

    // Once a pull has started, every later event of the gesture is kept.
    if (action != MotionEvent.ACTION_DOWN && dragging) {
      return true
    }

    if (action != MotionEvent.ACTION_DOWN) {
      when (action) {
        MotionEvent.ACTION_MOVE -> {
          val diff = ev.y - lastMotionY
          // A move counts only beyond the touch slop, unless a refresh is showing; then any move
          // is considered.
          if (Math.abs(diff) > touchSlop || isHeaderRefreshing || isFooterRefreshing) {
            lastMotionY = ev.y
            if (hasHeader() && isReadyForPullStart()) {
              // A header pull needs the layout already scrolled off rest or a downward move of
              // more than 0.5 px.
              dragging = Math.abs(currentScroll) > 0 || diff > 0.5f
              if (dragging) refreshableView!!.onTouchEvent(ev)
            } else if (hasFooter() && isReadyForPullEnd()) {
              // A footer pull needs the layout already scrolled or an upward move of more than 0.5
              // px.
              dragging = Math.abs(currentScroll) > 0 || diff < -0.5f
            }
          }
        }
      }
    } else {
      // A down records the start point and clears dragging; returning false here leaves the down
      // with the content view.
      lastMotionY = ev.y
      dragging = false
    }

    return dragging
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    var consume = false
    when (ev.action) {
      MotionEvent.ACTION_MOVE -> {
        val diff = ev.y - lastMotionY
        lastMotionY = ev.y

        if (hasHeader() && isReadyForPullStart()) {
          // With DRAG_FACTOR 2.5, a 50 px finger move scrolls 20 px.
          pullHeader(diff / DRAG_FACTOR)
          consume = true
        } else if (hasFooter() && isReadyForPullEnd()) {
          pullFooter(diff / DRAG_FACTOR)
          consume = true
        } else {
          // Away from both edges the drag ends, so the release does nothing.
          dragging = false
        }
      }
      MotionEvent.ACTION_DOWN -> {
        lastMotionY = ev.y
        dragging = false
      }
      // The refresh starts before the reset, so resetHeader sees REFRESHING and keeps the header
      // open rather than hiding it.
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
        dragging = false
        consume = if (hasHeader() && isReadyForPullStart()) {
          var loading = false
          if (headerEnabled && headerState == RefreshState.RELEASE_TO_REFRESH) {
            startHeaderRefresh()
            loading = true
          }
          resetHeader()
          loading
        } else if (isReadyForPullEnd()) {
          var loading = false
          if (hasFooter() && footerState == RefreshState.RELEASE_TO_REFRESH) {
            startFooterRefresh()
            loading = true
          }
          resetFooter()
          loading
        } else {
          false
        }
      }
    }
    return consume
  }

  open fun setHeaderEnabled(enabled: Boolean) {
    headerEnabled = enabled
  }

  fun setFooterEnabled(enabled: Boolean) {
    footerEnabled = enabled
  }

  /**
   * Both the enabled flag and an existing layout are required.
   */
  open fun hasHeader(): Boolean {
    return headerEnabled && headerLayout != null
  }

  open fun hasFooter(): Boolean {
    return footerEnabled && footerLayout != null
  }

  open fun getRefreshableView(): T {
    return refreshableView!!
  }

  protected abstract fun isReadyForPullStart(): Boolean

  protected abstract fun isReadyForPullEnd(): Boolean
  /**
   * Called during construction; subclasses may supply their own layouts.
   */
  protected open fun createHeaderLayout(context: Context, attrs: AttributeSet?): LoadingLayout {
    return HeaderLoadingLayout(context)
  }

  protected open fun createFooterLayout(context: Context, attrs: AttributeSet?): LoadingLayout {
    return FooterLoadingLayout(context)
  }

  protected fun getScrollDuration(): Long {
    return scrollDuration.toLong()
  }

  /**
   * Layout is requested only when the height actually changes, so repeated size events do not
   * cause extra passes.
   */
  protected fun setContainerHeight(viewWidth: Int, viewHeight: Int) {
    if (refreshableContainer != null) {
      val params = refreshableContainer!!.layoutParams as LinearLayout.LayoutParams
      if (params.height != viewHeight) {
        params.height = viewHeight
        refreshableContainer!!.requestLayout()
      }
    }
  }

  protected fun addRefreshableView(context: Context, refreshableView: T) {
    refreshableContainer = FrameLayout(context)
    refreshableContainer!!.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)
    // This starting height is replaced by setContainerHeight on the first size change.
    addView(refreshableContainer, LayoutParams (
        LayoutParams.MATCH_PARENT,
        10
    ))
  }

  protected fun addLoadingLayouts(context: Context) {
    val lp =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    val header = headerLayout
    val footer = footerLayout
    if (header != null) {
      // A view that already has a parent cannot be added again, so it is removed first; index 0
      // puts the header first and -1 puts the footer last.
      if (this == header.parent) removeView(header)
      addView(header, 0, lp)
    }
    if (footer != null) {
      if (this == footer.parent) removeView(footer)
      addView(footer, -1, lp)
    }
  }

  protected val isHeaderRefreshing: Boolean
    get() = headerState == RefreshState.REFRESHING
  protected val isFooterRefreshing: Boolean
    get() = footerState == RefreshState.REFRESHING

  /**
   * A positive delta is a downward finger move; scrolling by -delta makes scrollY more negative
   * and reveals the header. The delta is truncated to an int, so 0.8 scrolls nothing.
   */
  protected fun pullHeader(delta: Float) {
    val oldScrollValue = currentScroll
    // Example: at scrollY -10 with delta -15, the result would be 5, past rest, so it snaps to 0
    // instead of entering the footer area.
    if (delta < 0 && oldScrollValue - delta >= 0) {
      scrollToCoords(0, 0)
      return
    }
    // The limit applies only when maxPullDistance is positive, and only to further downward pulls.
    if (maxPullDistance > 0 && delta > 0 && Math.abs(oldScrollValue) >= maxPullDistance) return
    scrollByDelta(0, -delta.toInt())
    headerLayout?.let {
      val newScrollValue = Math.abs(currentScroll)
      if (headerHeight != 0) {
        // Example: 40 px pulled with an 80 px header reports 0.5.
        it.onPull(newScrollValue.toFloat() / headerHeight)
      }
      if (hasHeader() && !isHeaderRefreshing) {
        // The state becomes RELEASE_TO_REFRESH once the pull passes the full header height, and
        // stays unchanged while refreshing.
        headerState = if (newScrollValue > headerHeight) RefreshState.RELEASE_TO_REFRESH else RefreshState.PULL_TO_REFRESH
        it.state = headerState
        onStateChanged(headerState, true)
      }
    }
  }

  /**
   * Mirror of pullHeader: an upward move makes scrollY positive and reveals the footer.
   */
  protected fun pullFooter(delta: Float) {
    val oldScrollValue = currentScroll
    // A downward move that would cross rest snaps to 0.
    if (delta > 0 && oldScrollValue - delta <= 0) {
      scrollToCoords(0, 0)
      return
    }
    scrollByDelta(0, -delta.toInt())
    footerLayout?.let {
      // the footer stays as it is once there is no more data
      if (it.state == RefreshState.NO_MORE_DATA) return
      val newScrollValue = Math.abs(currentScroll)
      if (footerHeight != 0) {
        it.onPull(newScrollValue.toFloat() / footerHeight)
      }
      if (hasFooter() && !isFooterRefreshing) {
        footerState = if (newScrollValue > footerHeight) RefreshState.RELEASE_TO_REFRESH else RefreshState.PULL_TO_REFRESH
        it.state = footerState
        onStateChanged(footerState, false)
      }
    }
  }

  /**
   * Example with an 80 px header: while refreshing, scrollY -120 animates to -80 and scrollY -60
   * animates to 0; when not refreshing it always animates to 0.
   */
  protected fun resetHeader() {
    val scrollValue = Math.abs(currentScroll)
    val refreshing = isHeaderRefreshing
    if (refreshing && scrollValue <= headerHeight) {
      smoothScrollTo(0)
    } else if (refreshing) {
      smoothScrollTo(-headerHeight)
    } else {
      smoothScrollTo(0)
    }
  }

  /**
   * Same as resetHeader with a positive target, footerHeight, for the footer.
   */
  protected fun resetFooter() {
    val scrollValue = Math.abs(currentScroll)
    val refreshing = isFooterRefreshing
    when {
      refreshing && scrollValue <= footerHeight -> {
        smoothScrollTo(0)
      }
      refreshing -> {
        smoothScrollTo(footerHeight)
      }
      else -> {
        smoothScrollTo(0)
      }
    }
  }

  protected fun startHeaderRefresh() {
    refreshHeader(true)
  }

  /**
   * Returns early if already refreshing, so a second release does not post another listener call.
   * The call is delayed by the scroll duration.
   */
  private fun refreshHeader(notifyListener: Boolean) {
    if (isHeaderRefreshing) {
      return
    }
    headerState = RefreshState.REFRESHING
    onStateChanged(RefreshState.REFRESHING, true)
    headerLayout?.state = RefreshState.REFRESHING
    if (notifyListener && refreshListener != null) {
      postDelayed(RefreshRunnable(this), getScrollDuration())
    }
  }

  /**
   * Footer counterpart of refreshHeader; it always posts to the load-more listener when one is
   * set.
   */
  protected open fun startFooterRefresh() {
    if (isFooterRefreshing) {
      return
    }
    footerState = RefreshState.REFRESHING
    onStateChanged(RefreshState.REFRESHING, false)
    footerLayout?.state = RefreshState.REFRESHING
    if (loadMoreListener != null) {
      postDelayed(LoadMoreRunnable(this), getScrollDuration())
    }
  }

  /**
   * Hook called on every state change; it does nothing here.
   */
  protected fun onStateChanged(state: RefreshState, isHeader: Boolean) {}
  private fun scrollToCoords(x: Int, y: Int) {
    scrollTo(x, y)
  }

  private fun scrollByDelta(x: Int, y: Int) {
    scrollBy(x, y)
  }

  /**
   * Negative while the header shows, positive while the footer shows.
   */
  private val currentScroll: Int
    get() = scrollY

  /**
   * Any running animation is cancelled first; if the target equals the current scroll, nothing new
   * is posted.
   */
  private fun smoothScrollTo(newScrollValue: Int, duration: Long = scrollDuration.toLong(),
      delayMillis: Long = 0) {
    smoothScroller?.cancel()
    val differentScrollValue = newScrollValue != currentScroll
    if (differentScrollValue) {
      smoothScroller =
          SmoothScrollRunnable(this, currentScroll, newScrollValue, duration)
    }
    if (differentScrollValue) {
      if (delayMillis > 0) {
        postDelayed(smoothScroller, delayMillis)
      } else {
        post(smoothScroller)
      }
    }
  }

  /**
   * The first run only records the start time. Later runs every 16 ms map the elapsed time to
   * 0..1000 and ease toward the target. Example: duration 150 and 75 ms elapsed give 500, an eased
   * fraction of 0.75. From -120 to -80 that is a shift of 30, so the scroll is -90. A duration of
   * 0 or less jumps straight to the target.
   */
  class SmoothScrollRunnable<T : View>(
      private val pullToRefreshBase: PullToRefreshBase<T>,
      private val startScroll: Int,
      private val targetScroll: Int,
      private val duration: Long
  ) : Runnable {
    private var running = true
    private var startTime: Long = -1
    private var currentScroll = -1
    private val interpolator: Interpolator = DecelerateInterpolator()
    override fun run() {
      if (duration <= 0) {
        pullToRefreshBase.scrollToCoords(0, targetScroll)
        return
      }
      if (startTime == -1L) {
        startTime = System.currentTimeMillis()
      } else {
        val normalizedTime = Math.max(
            Math.min(1000 * (System.currentTimeMillis() - startTime) / duration, 1000L), 0L)
        val round = Math.round(
            (startScroll - targetScroll) * interpolator.getInterpolation(
                normalizedTime / 1000.toFloat()
            ))
        currentScroll = startScroll - round
        pullToRefreshBase.scrollToCoords(0, currentScroll)
      }
      // Rescheduling stops once the target is reached or cancel has cleared running.
      if (running && targetScroll != currentScroll) {
        pullToRefreshBase.postDelayed(this, 16)
      }
    }

    /**
     * Clears running and removes any pending post of this runnable, so a replaced animation stops
     * at once.
     */
    fun cancel() {
      running = false
      pullToRefreshBase.removeCallbacks(this)
    }
  }

  private class RefreshRunnable<T : View>(
      private val pullToRefreshBase: PullToRefreshBase<T>
  ) : Runnable {
    override fun run() {
      // The listener was non-null when this was posted in refreshHeader.
      pullToRefreshBase.refreshListener!!.onRefresh(pullToRefreshBase)
    }
  }

  private class LoadMoreRunnable<T : View>(
      private val pullToRefreshBase: PullToRefreshBase<T>
  ) : Runnable {
    override fun run() {
      pullToRefreshBase.loadMoreListener!!.onLoadMore(pullToRefreshBase)
    }
  }

  companion object {
    /**
     * Default length of smooth scrolls in milliseconds, also used as the listener delay;
     * DRAG_FACTOR divides finger movement into scroll distance.
     */
    private var scrollDuration = 150
    private var DRAG_FACTOR = 2.5f
  }
}
