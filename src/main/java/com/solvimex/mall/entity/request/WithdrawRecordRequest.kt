package com.solvimex.mall.entity.request

/**
 *  提现记录-弹出（用户对应的提现记录弹框）( 根据传过来的类型，判断是积分还是余额)
 *
 * @param     moneyType 类型 1=>积分提现 2=>余额提现
 */
class WithdrawRecordRequest(val moneyType: Int) : BasePageListRequest("user/extractLog")
