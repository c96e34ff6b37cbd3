/*
 * Sends every typed request through the shared ApiClient instance and returns its Call. post, send
 * and getResponse only forward to request with the same arguments. The success lambda asserts the
 * ApiClient result is non-null before passing it on, so a null result throws there instead of
 * reaching onSuccess.
 */
package com.solvimex.mall.cache2

import com.solvimex.mall.entity.bean.PrefixUrlBean
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.error.ApiClient
import okhttp3.Call

class PrefixUrlStore {
    companion object {
        /**
         * Starts null, and nothing in this class assigns or reads it.
         */
        var prefixUrl: PrefixUrlBean? = null

        /**
         * The one request entry of the app (also reached as ApiClient, RequestManager and
         * AppSession.request, and as post/send/getResponse).
         */
        fun <T : BaseResponse> request(
            request: BaseRequest,
            resClass: Class<out T>,
            onSuccess: ((T) -> Unit) = {},
            onError: ((String) -> Unit) = {}
        ): Call? {
            // Forwards to the shared ApiClient; both callbacks default to doing nothing.
            return ApiClient.getOrCreateInstance().request(request, resClass, { onSuccess(it!!) }, onError)
        }

        /**
         * post, send and getResponse keep the same default no-op callbacks as request.
         */
        fun <T : BaseResponse> post(req: BaseRequest, resClass: Class<out T>, onSuccess: ((T) -> Unit) = {},
            onError: ((String) -> Unit) = {}): Call? = request(req, resClass, onSuccess, onError)

        fun <T : BaseResponse> send(req: BaseRequest, resClass: Class<out T>, onSuccess: ((T) -> Unit) = {},
            onError: ((String) -> Unit) = {}): Call? = request(req, resClass, onSuccess, onError)

        fun <T : BaseResponse> getResponse(req: BaseRequest, resClass: Class<out T>, onSuccess: ((T) -> Unit) = {},
            onError: ((String) -> Unit) = {}): Call? = request(req, resClass, onSuccess, onError)
    }
}

