/*
 * Base for paged list requests: p is the page number, starting at 1, and n is the page size, 20 by
 * default.
 */
package com.solvimex.mall.entity.request

import com.google.gson.annotations.Expose

open class BasePageListRequest(url: String) : BaseRequest(url) {

    companion object {
        @Expose
        const val PAGE_COUNT = 20;

    }

    @JvmField
    var p = 1;

    @JvmField
    var n = PAGE_COUNT;

    /**
     * Sets both paging fields and returns this so calls can chain; any omitted argument resets to
     * page 1 or 20 items.
     */
    fun page(p: Int = 1, n: Int = PAGE_COUNT): BasePageListRequest {
        this.p = p;
        this.n = n;
        return this
    }

}
