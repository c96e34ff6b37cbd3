/*
 * Abstract FrameLayout base for pull-to-refresh headers and footers. Its constructor asks the
 * subclass for a content view and adds it as a child. The owner then drives it through setState,
 * which records the current and previous state and passes the change to onStateChanged. That
 * method maps each state to one overridable hook, and all hooks are empty here. LOADING has no
 * case, so setting it calls no hook.
 */
package com.solvimex.mall.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class LoadingLayout extends FrameLayout implements LoadingContract {

    private View loadingView;

    private RefreshState currentState = RefreshState.NONE;

    private RefreshState previousState = RefreshState.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * createLoadingView runs inside this constructor, before the subclass's constructor body and
     * field initializers, so it must not depend on subclass fields.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingView(context, attrs);
    }

    protected void initLoadingView(Context context, AttributeSet attrs) {
        loadingView = createLoadingView(context, attrs);
        if (null == loadingView) {
            throw new NullPointerException("Loading view can not be null.");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(loadingView, layoutParams);
    }

    /**
     * Empty in this class; it receives a pull scale for subclasses that override it.
     */
    public void onPull(float scale) {

    }

    public void setState(RefreshState state) {
        // Setting the state it already holds is ignored, so hooks and animations run only on a
        // real change.
        if (currentState != state) {
            previousState = currentState;
            currentState = state;
            onStateChanged(state, previousState);
        }
    }

    public RefreshState getState() {
        return currentState;
    }

    protected RefreshState getPreviousState() {
        return previousState;
    }

    protected void onStateChanged(RefreshState curState, RefreshState oldState) {
        switch (curState) {
            case NONE:
                // do nothing.
                break;
            case RESET:
                onReset();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
        }
    }

    /**
     * Get content size of the loading layout.
     */
    public abstract int getContentSize();

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    protected void onReset() {

    }

    protected void onPullToRefresh() {

    }

    protected void onReleaseToRefresh() {

    }

    protected void onRefreshing() {

    }

    protected void onNoMoreData() {

    }

}
