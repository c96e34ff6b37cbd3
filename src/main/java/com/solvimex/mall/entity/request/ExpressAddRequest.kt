/*
 * Sends a courier number and company for one logistics id to order/updateRefund.
 */
package com.solvimex.mall.entity.request

class ExpressAddRequest(val logisticsId : String
                        , val courierNumber :String,val courierCompany:String):BaseRequest("order/updateRefund") {
}
