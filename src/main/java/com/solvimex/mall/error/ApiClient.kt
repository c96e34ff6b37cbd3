/*
 * Sends the app's API requests through one shared OkHttp client. Each BaseRequest gets a resolved
 * URL and is serialised to JSON with one lazily built Gson. For "get" that JSON is encrypted into
 * the query string, and for "post" it becomes the body. The call is then enqueued with a
 * ResponseCallback, which parses the reply with the same Gson through getGson. The client is a
 * process-wide singleton.
 */
package com.solvimex.mall.error

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solvimex.mall.ad.NetConstants
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.request.IFIleRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.LogUtils
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

class ApiClient private constructor() {

    /**
     * Connection failures are not retried by OkHttp, so each one reaches the callback's onFailure
     * once.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(20L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()
    private var gson: Gson? = null

    /**
     * Built on first use and then reused, so requests and responses share the same exclusion
     * strategies.
     */
    private fun createGson(): Gson {
        if (null == gson)
            gson = GsonBuilder()
                .addSerializationExclusionStrategy(SerializeExclusionStrategy())
                .addDeserializationExclusionStrategy(DeserializeExclusionStrategy())
                .create()
        return gson!!
    }

    /**
     * Returns the enqueued Call so the caller can cancel it. Returns null when the request could
     * not be built or enqueued, and in that case neither onSuccess nor onError is ever invoked.
     */
    fun <T : BaseResponse, R : BaseRequest> request(
        request: R,
        resClass: Class<out T>,
        onSuccess: (T?) -> Unit,
        onError: (msg: String) -> Unit
    ): Call? {
        return try {
            val httpRequest = buildOkHttpRequest(request)
            val okHttp = httpClient
            if (null != httpRequest) {
                okHttp.newCall(httpRequest).run {
                    val callback = ResponseCallback(this@ApiClient, onSuccess, onError, resClass)
                    enqueue(callback)
                    this
                }
            } else {
                null
            }
        } catch (e: Throwable) {
            LogUtils.logThrowable(TAG, e)
            null
        }
    }

    private fun <R : BaseRequest> buildOkHttpRequest(request: R): Request? {
        try {
            val builder = Request.Builder()
            builder.header("Accept-Encoding", "gzip")
            builder.header("Connection", "close")
            // Any exception from here on, including a null JSON string hitting !!, is logged and
            // turns into a null result.
            var url = NetConstants.encoder.resolveUrl(request.url)
            // Matching is case-sensitive, and any other method value yields a request with only
            // headers and URL, which OkHttp sends as GET.
            when (request.method) {
                "get" -> {
                    val jsonParam = NetConstants.encoder.toJsonString(request, createGson())
                    // For example, "a/b?x=1" gets "&" and "a/b" gets "?" before the encrypted
                    // parameters.
                    val connector = if (url.contains("?")) "&" else "?"
                    url += "$connector${NetConstants.encoder.buildEncryptedParams(jsonParam!!)}"
                    LogUtils.logError(TAG, "${request.method}-url->$url\nparams->$jsonParam")
                }
                "post" -> {
                    builder.post(buildPostRequest(request, url))
                }
            }
            builder.url(url)
            return builder.build()
        } catch (e: Throwable) {
            LogUtils.logThrowable(TAG, e)
            return null
        }
    }

    private fun <R : BaseRequest> buildPostRequest(request: R, url: String): RequestBody {
        val jsonParam = NetConstants.encoder.toJsonString(request, createGson())
        LogUtils.logError(TAG, "${request.method}-url->$url\nparams->$jsonParam")
        // File requests get a multipart body built from the request plus its JSON, and all others
        // get a body from the JSON alone.
        return if (request is IFIleRequest){
            NetConstants.encoder.buildMultipartBody(request, jsonParam)
        }else{
            NetConstants.encoder.buildRequestBody(jsonParam)
        }
    }


    internal fun getGson(): Gson {
        return createGson()
    }

    companion object {
        val TAG: String = ApiClient::class.java.simpleName
        @Volatile
        private var instance: ApiClient? = null
        /**
         * Double-checked locking: the volatile field makes the first, unlocked check see a
         * finished instance, and the second check inside the lock keeps two threads from both
         * constructing one.
         */
        fun getOrCreateInstance(): ApiClient {
            if (null == instance) {
                synchronized(ApiClient::class.java) {
                    if (null == instance) {
                        instance = ApiClient()
                    }
                }
            }
            return instance!!
        }
    }
}
