/*
 * Pages through the details of one extendId from share/extendInfo.
 */
package com.solvimex.mall.entity.request

class ExtendDetailRequest(val extendId:String):BasePageListRequest("share/extendInfo"){
}
