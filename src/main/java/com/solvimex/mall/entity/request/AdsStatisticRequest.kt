/*
 * Sends a day label and a list of ad statistic beans to statis/adStatisAll.
 */
package com.solvimex.mall.entity.request

import com.solvimex.mall.entity.bean.AdsStatisticBean

class AdsStatisticRequest(val ad_day:String, val dataList:List<AdsStatisticBean>):BaseRequest("statis/adStatisAll") {
}
