/*
 * Callback that receives the chosen province, city and district together once an address is
 * picked.
 */
package com.solvimex.mall.callback

import com.solvimex.mall.entity.bean.CityBean
import com.solvimex.mall.entity.bean.DistrictBean
import com.solvimex.mall.entity.bean.ProvinceBean

interface AddressSelectListener {
    // 地址已选择
    fun onAddressSelected(
        provinceBean: ProvinceBean,
        cityBean: CityBean,
        districtBean: DistrictBean
    )
}
