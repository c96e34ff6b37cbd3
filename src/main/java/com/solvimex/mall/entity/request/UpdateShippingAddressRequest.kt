package com.solvimex.mall.entity.request

/**
 * 个人中心>>新增/编辑收货地址
 *
 * @param   name 收件人
 * @param   mobile 手机号
 * @param   province 收货人省
 * @param   city 收货人市
 * @param   county 收货人县
 * @param   addressPrefix 地址前缀
 * @param   address 地址后缀
 * @param   checked 选中状态
 * @param   mailId 收货⼈信息id(：更新收货⼈信息时其值为收货⼈信息主键值，不是更新收货⼈信息时为null)
 */
class UpdateShippingAddressRequest(
    val name: String?,
    val mobile: String?,
    val province: String?,
    val city: String?,
    val county: String?,
    val addressPrefix: String?,
    val address: String?,
    val checked: Int,
    val mailId: String?
) : BaseRequest("user/updateMail")
