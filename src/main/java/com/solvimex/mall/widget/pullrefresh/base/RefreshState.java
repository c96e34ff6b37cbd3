package com.solvimex.mall.widget.pullrefresh.base;

/**
 * Layouts start in NONE. LOADING has no handler in LoadingLayout.onStateChanged.
 */
public enum  RefreshState {

    /**
     * None state.
     */
    NONE,

    /**
     * Initial state of view.
     */
    RESET,

    /**
     * State when pull to refresh.
     */
    PULL_TO_REFRESH,

    /**
     * State when release to refresh.
     */
    RELEASE_TO_REFRESH,

    /**
     * State when in refreshing.
     */
    REFRESHING,

    /**
     * Loading state.
     */
    @Deprecated
    LOADING,

    /**
     * State when there is no more data.
     */
    NO_MORE_DATA

}
