/*
 * Handles the outcome of each call ApiClient enqueues. Transport failures, unreadable bodies and
 * parse failures become a generic busy message. A body that can be read is unzipped when gzip,
 * decoded through NetConstants.encoder and parsed with ApiClient's shared Gson into the caller's
 * response class. It is then routed by its result code through CommonUtils.helper.runOnUI, and
 * codes 100 and 102 also clear the stored user.
 */
package com.solvimex.mall.error

import com.solvimex.mall.ad.NetConstants
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.event.BuildOrderErrorEvent
import com.solvimex.mall.entity.event.DeviceChangeEvent
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.splash.SplashFragment
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

/**
 * HTTP请求异步回调。响应成功后，将报文转成对象，并在主线程回调结果
 */
internal class ResponseCallback<T : BaseResponse>(
    private val client: ApiClient,
    private val onSuccess: (result: T?) -> Unit,
    private val onError: (msg: String) -> Unit,
    private val responseClass: Class<out T>
) : Callback {


    /**
     * Network-level failures such as timeouts or cancellation carry no server message, so the
     * generic busy text is used.
     */
    override fun onFailure(call: Call, e: IOException) {

        val errorMsg =  ServerErrorMessages.getServerBusyMessageFor(null)
        notifyError(errorMsg, e)
    }

    override fun onResponse(call: Call, httpResponse: Response?) {
        if (null == httpResponse) {

            val errorMsg =  ServerErrorMessages.getServerBusyMessageFor(null)
            notifyError(errorMsg)
            return
        }
        try {
            val resBody = httpResponse.body()
            val encoding = httpResponse.header("Content-Encoding")
            // The request sets Accept-Encoding itself, so OkHttp leaves the body compressed and it
            // is unzipped here; the header comparison ignores case.
            val resString = if ("gzip".equals(encoding, true)) {
                readGzipBody(resBody)
            } else {
                resBody?.string()
            }
            val resCode = httpResponse.code()
            val url = call.request().url()
            // An HTTP error status is still processed like a normal reply when its body parses as
            // a JSON object. Only a body that fails that parse ends here with the busy message.
            if (!httpResponse.isSuccessful) {
                val msg = httpResponse.message()
                LogUtils.logError(
                    ApiClient.TAG,
                    "$url\nError, Code->$resCode, Msg->$msg"
                )
                kotlin.runCatching {
                    JSONObject(resString)
                }.onFailure { e ->
                    LogUtils.logError(
                        ApiClient.TAG,
                        "$url\nError, Code->$resCode, Msg->$msg，E->${e.message}"
                    )

                    val errorMsg = ServerErrorMessages.getServerBusyMessageFor(null)
                    notifyError(errorMsg, e)
                    return
                }
            }
            val data = NetConstants.encoder.decodeParams(resString)
            LogUtils.logError(
                ApiClient.TAG,
                "$url\nEncoding->$encoding\nResponse->$data"
            )

            val baseResponse = client.getGson().fromJson(data, responseClass)

            // Gson returns null for an empty body, which is reported with the busy message for
            // code "-1".
            if (null == baseResponse) {
                val code = "-1"
                val errorMsg = ServerErrorMessages.getServerBusyMessageFor(code)
                notifyError(errorMsg)
                return
            }
            CommonUtils.helper.runOnUI {
                // Only result 0 reaches onSuccess. Other codes use the server's msg, falling back
                // to a generic message, and most end in onError.
                when (baseResponse.result) {
                    0 -> onSuccess(baseResponse)
                    100 -> {
                        //若是其他设备登录了，清除本地登录信息

                        val msg = baseResponse.msg ?: "您的账户已在其他设备登录，如非本人操作，请及时修改密码。"
                        AppSession.setUser(null)
                        DeviceChangeEvent.post(msg)
                        // When this flag is false the caller gets neither onSuccess nor onError,
                        // only the DeviceChangeEvent.
                        if (SplashFragment.sSplashShown) {
                            onError(baseResponse.msg ?: ServerErrorMessages.getServerBusyMessage(-1))
                        }
                    }
                    102 -> {
                        //清除本地登录信息
                        AppSession.setUser(null)
                        val errorMsg = baseResponse.msg ?: ServerErrorMessages.getServerBusyMessage(-1)
                        onError(errorMsg)
                    }
                    1001 -> {
                        val msg = baseResponse.msg ?: ServerErrorMessages.getServerBusyMessage(-1)
                        // The event is posted before onError, so its listeners run first.
                        BuildOrderErrorEvent.post(msg)
                        onError(baseResponse.msg ?: ServerErrorMessages.getServerBusyMessage(-1))
                    }
                    else -> {
                        onError(baseResponse.msg ?: ServerErrorMessages.getServerBusyMessage(-1))
                    }
                }
            }
        } catch (e: Throwable) {

            // Any exception thrown while reading, decoding or parsing above lands here, so the
            // caller still gets an error callback.
            val errorMsg =  ServerErrorMessages.getServerBusyMessageFor(null)
            notifyError(errorMsg, e)
        }
    }

    /**
     * Line breaks are dropped while joining, so "a\nb" comes back as "ab"; a null body returns
     * null.
     */
    private fun readGzipBody(body: ResponseBody?): String? {
        if (null == body) {
            return null
        }
        val inputStream = body.byteStream() ?: return null
        val gzipStream = GZIPInputStream(inputStream)
        val reader = InputStreamReader(gzipStream)
        val sb = StringBuilder()
        BufferedReader(reader).run {
            var line = readLine()
            while (null != line) {
                sb.append(line)
                line = readLine()
            }
            close()
        }
        return sb.toString()
    }

    /**
     * onError goes through runOnUI, and the throwable, when given, is only logged and never passed
     * to the caller.
     */
    private fun notifyError(errorMsg: String, e: Throwable? = null) {
        CommonUtils.helper.runOnUI {
            onError(errorMsg)
        }
        if (null != e) {
            LogUtils.logThrowable(ApiClient.TAG, e)
        }
    }
}
