package com.solvimex.mall.entity.request

/**
 * 所有红包列表（【type=1】 首页领劵页面进入用）
 *
 * @param  searchType 1-全部（首页领劵页面进入用） 9-刷新（首页领劵页面请求接口时用） 8-新人专享
 */
class RedPacketAllListRequest(val searchType: Int) : BasePageListRequest("red/redList") {
    /**
     * Values for searchType: 1 all, 8 new-user exclusive, 9 refresh when the coupon page requests.
     */
    companion object {

        /**
         * 全部（首页领劵页面进入用）
         */
        const val TYPE_ALL = 1

        const val type_sent = 2

        /**
         * 刷新（首页领劵页面请求接口时用）
         */
        const val TYPE_REFRESH = 9

        /**
         * 新人专享
         */
        const val TYPE_NEW_USER = 8

    }
}
