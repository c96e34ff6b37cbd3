/*
 * Fetches app config for one page, chosen by pageSource from the companion constants; when no
 * value is given, it asks for the invite page.
 */
package com.solvimex.mall.entity.request

class ConfigRequest(val pageSource:Int = PAGE_SOURCE_INVITE):BaseRequest("app/getConfig") {

    companion object{
        const val PAGE_SOURCE_INVITE=2
        const val PAGE_SOURCE_RULE=3
        const val PAGE_SOURCE_HELP_ALL=4
        const val PAGE_SOURCE_HELP_MONEY=5
        const val PAGE_SOURCE_CONTACT=6
        const val PAGE_SOURCE_WITHDRAWAL=7
    }
}
