/*
 * Pages through sub-users from user/subList, filtered by searchType, which takes one of the TYPE_
 * constants.
 */
package com.solvimex.mall.entity.request

class DiscipleListRequest(@JvmField val searchType: Int) : BasePageListRequest("user/subList") {
    companion object {

        const val TYPE_ALL = 1

        const val TYPE_REFRESH=9
        const val TYPE_INVALID =2
    }

}
