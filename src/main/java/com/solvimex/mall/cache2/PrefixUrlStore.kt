package com.solvimex.mall.cache2

import com.solvimex.mall.entity.bean.PrefixUrlBean
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.error.ApiClient

class PrefixUrlStore {
    companion object {
        /**
         * Shared and mutable; it stays null until assigned, so readers must handle null.
         */
        var prefixUrl: PrefixUrlBean? = null

        fun <T : BaseResponse, R : BaseRequest> request(
            request: R,
            resClass: Class<out T>,
            onSuccess: ((T) -> Unit) = {},
            onError: ((String) -> Unit) = {}
        ): okhttp3.f {
            // Forwards to ApiClient.getTag(); both callbacks default to doing nothing.
            return ApiClient.getTag().request(request, resClass, onSuccess, onError)
        }
    }
}
