package com.solvimex.mall.home.fragment;

import com.solvimex.mall.listing.LoadResult;

/**
 * Indexed by LoadResult.ordinal(). Constants not set here stay 0, which matches no case.
 */
public final class RunStatusSwitchMap {
    // 状态枚举序号到switch分支的映射
    public static final int[] $SwitchMap$com$keke$mall$state$Status = new int[LoadResult.values().length];

    static {
        $SwitchMap$com$keke$mall$state$Status[LoadResult.RUNNING.ordinal()] = 1;
        $SwitchMap$com$keke$mall$state$Status[LoadResult.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$keke$mall$state$Status[LoadResult.FAILED.ordinal()] = 3;
    }
}
