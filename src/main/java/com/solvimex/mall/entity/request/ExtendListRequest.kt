/*
 * Pages through share/extendList; notId may be null and is sent as given.
 */
package com.solvimex.mall.entity.request

class ExtendListRequest(val notId: String?):BasePageListRequest("share/extendList"){
}
