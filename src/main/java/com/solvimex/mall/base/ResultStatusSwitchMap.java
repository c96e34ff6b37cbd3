/*
 * Maps each LoadResult ordinal to a switch case number: SUCCESS gives 1, FAILED gives 2, and any
 * other constant keeps the default 0.
 */
package com.solvimex.mall.base;

import com.solvimex.mall.listing.LoadResult;

public final class ResultStatusSwitchMap {
    // 状态枚举序号到switch分支的映射
    public static final int[] $SwitchMap$com$keke$mall$state$Status = new int[LoadResult.values().length];

    static {
        $SwitchMap$com$keke$mall$state$Status[LoadResult.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$keke$mall$state$Status[LoadResult.FAILED.ordinal()] = 2;
    }
}
