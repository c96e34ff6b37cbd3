/*
 * Base fragment that keeps one inflated root view for its lifetime and runs the subclass's
 * initView and initData only on the first inflation. A reused view skips that setup. Lifecycle
 * callbacks also handle EventBus registration for opted-in subclasses, the status bar for
 * top-level fragments, and hiding the keyboard on stop. Loading indicators and adding fragments
 * are passed to the host activity only when it is a MainActivity; otherwise those calls do
 * nothing.
 */
package com.solvimex.mall.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.bx.mall.R
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache.BuildFlags
import com.solvimex.mall.listing.LoadResult
import com.solvimex.mall.listing.LoadState
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.LogUtils
import com.solvimex.mall.util.StatusBarHelper
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.NavigationBar
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {
    private val simpleName: String = javaClass.simpleName
    /**
     * Set when a fresh root view is inflated and cleared once onViewCreated has run the one-time
     * setup.
     */
    private var pendingInit = false
    private var rootView: View? = null

    fun getSimpleName2(): String {
        return simpleName
    }

    /**
     * True when this fragment is the last entry in its manager's fragment list.
     */
    protected fun isTopFragment(): Boolean {
        val fragments = fragmentManager?.fragments
        return fragments?.last() == this
    }

    protected open fun isEventBusEnabled(): Boolean {
        return false
    }

    open fun isCacheable(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only subclasses that override isEventBusEnabled to return true get registered.
        if (isEventBusEnabled()) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Checking isRegistered first makes this safe whether or not onCreate registered the
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    // The root view is kept and reused; on reuse it is detached from its old parent first.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            // A clickable root consumes touches, so taps do not fall through to views stacked
            // beneath this fragment.
            rootView?.isClickable = true
            pendingInit = true
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because onCreateView runs first, this is true only after a fresh inflation, so returning
        // to a reused view does not repeat initView and initData.
        if (pendingInit) {
            // Nested child fragments leave the status bar to their parent.
            if (parentFragment == null) applyStatusBar(isStatusBarLight(), false)
            pendingInit = false
            initView()
            initData()
        }
    }

    protected open fun isStatusBarLight(): Boolean = true

    protected fun applyStatusBar(light: Boolean, translucent: Boolean) {
        StatusBarHelper.applyStatusBarMode(activity!!, light, translucent)
    }

    protected abstract fun initView()

    protected abstract fun initData()

    open fun onCovered() {}

    open fun initStatusBar() {
        if (parentFragment == null) applyStatusBar(isStatusBarLight(), false)
    }

    protected fun setupNavigationBar(bar: NavigationBar?) {
        if (!BuildFlags.isMarshmallowOrLater) return
        bar?.let {
            StatusBarHelper.applyHeightOffset(it, true)
            StatusBarHelper.applyTopPadding(it, true)
        }
    }

    protected fun handleLoadingState(state: LoadState) {
        LogUtils.logError(javaClass.simpleName, "updateLoading-" + state.status)
        // Statuses other than RUNNING, SUCCESS and FAILED are logged and otherwise ignored.
        when (state.status) {
            LoadResult.RUNNING -> showLoading()
            LoadResult.SUCCESS -> hideLoading()
            LoadResult.FAILED -> {
                hideLoading()
                ToastHelper.showToast(state.msg!!)
            }
            else -> {
            }
        }
    }

    fun removeFromParent(view: View?) {
        val parent = view?.parent
        if (parent is ViewGroup) parent.removeView(view)
    }

    protected fun hideLoading() {
        (activity as? MainActivity)?.hideLoading()
    }

    protected fun showLoading() {
        (activity as? MainActivity)?.showLoading()
    }

    /**
     * Looks up the cached root first and falls back to the fragment's current view only when
     * nothing has been inflated yet.
     */
    protected fun findView(@IdRes id: Int): View? {
        val root = rootView
        if (root != null) {
            return root.findViewById(id)
        }
        return view?.findViewById(id)
    }

    protected fun finishActivity() {
        activity?.takeIf { !it.isFinishing }?.finish()
    }

    protected fun handleBackPress() {
        // Posting defers the back press to a later pass of the UI thread instead of running it
        // inside the current call.
        activity?.takeIf { !it.isFinishing }?.run { CommonUtils.postOnUI { onBackPressed() } }
    }

    protected fun replaceFragment(fragment: BaseFragment, @IdRes containerId: Int, addToBackStack: Boolean = false) {
        activity?.takeIf { !it.isFinishing }?.run {
            // While the fragment is not attached, the same call is retried every 500 ms until it
            // is attached or the activity is finishing.
            if (!isAdded) {
                CommonUtils.postOnUI(500L) { replaceFragment(fragment, containerId, addToBackStack) }
                return
            }
            val transaction = childFragmentManager.beginTransaction().replace(containerId, fragment)
            if (addToBackStack) transaction.addToBackStack(fragment.simpleName)
            // Commits immediately and does not throw if the fragment state was already saved; the
            // back stack entry is named after the new fragment's class.
            transaction.commitNowAllowingStateLoss()
        }
    }

    @IdRes
    protected open fun getMainTabId(): Int = (activity as? MainActivity)?.getTabContainerId() ?: R.id.main_tab

    /**
     * The default container is computed at each call, so it follows the host's current tab
     * container.
     */
    fun addFragment(fragment: BaseFragment?, addToBackStack: Boolean = true, @IdRes containerId: Int = getMainTabId()) {
        (activity as? MainActivity)?.showFragment(fragment, addToBackStack, containerId)
    }

    fun addFragmentToMain(fragment: BaseFragment?) = addFragment(fragment)

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard whenever the fragment stops.
        CommonUtils.hideInputMethod(activity)
    }
}
