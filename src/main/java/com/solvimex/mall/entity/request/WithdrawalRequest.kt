package com.solvimex.mall.entity.request

/**
 * 提现-提交（用户对应的提现记录弹框）(1,根据传过来的类型，判断是积分还是余额；
2,提交为支付宝时，支付宝账号不能为空)
 *
 * **接口说明**
 * >>[一级]提现-提交:POST;1,根据传过来的类型，判断是积分还是余额；
 * 2,提交为支付宝时，支付宝账号不能为空
 *
payMethod 支付方式 1=>支付宝 2=>微信
money 提现金额
moneyType 类型 1=>积分提现 2=>余额提现
payAccount 支付宝账号
 */
class WithdrawalRequest(val payMethod: Int, val money: String, val moneyType: Int, val payAccount: String) :
    BaseRequest("user/extract")
