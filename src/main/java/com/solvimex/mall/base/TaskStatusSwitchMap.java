package com.solvimex.mall.base;

import com.solvimex.mall.listing.LoadResult;

/**
 * Indexed by LoadResult.ordinal(). Constants not set here stay 0, which matches no case.
 */
public final class TaskStatusSwitchMap {
    // 状态枚举序号到switch分支的映射
    public static final int[] $SwitchMap$com$keke$mall$state$Status = new int[LoadResult.values().length];

    static {
        // Branch numbers 1 to 3 are the case labels of the switch that reads this table.
        $SwitchMap$com$keke$mall$state$Status[LoadResult.RUNNING.ordinal()] = 1;
        $SwitchMap$com$keke$mall$state$Status[LoadResult.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$keke$mall$state$Status[LoadResult.FAILED.ordinal()] = 3;
    }
}
