package com.solvimex.mall.base;

import com.solvimex.mall.state.Status;

/**
 * Only SUCCESS and FAILED are mapped. RUNNING and any other constant read 0 and match no case.
 */
public final class ResultStatusSwitchMap {
    // 状态枚举序号到switch分支的映射
    public static final int[] $SwitchMap$com$keke$mall$state$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$keke$mall$state$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$keke$mall$state$Status[Status.FAILED.ordinal()] = 2;
    }
}
