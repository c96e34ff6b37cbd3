/*
 * Turns request objects into HTTP bodies whose parameters are sent encrypted. toJsonString
 * serializes a request to JSON. buildRequestBody wraps that JSON as a form body s=2&v=<app
 * version>&am=<data>. buildMultipartBody sends the same three fields as multipart parts, next to
 * the request's File fields. encodeParams makes the am value, and decodeParams undoes the same
 * steps for a response's pm field.
 */
package com.solvimex.mall.ad

import android.text.TextUtils
import com.google.gson.Gson
import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.request.IFIleRequest
import com.solvimex.mall.util.Base64Utils
import com.solvimex.mall.util.RsaCipher
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class RequestEncoder {
    fun <T : BaseRequest> toJsonString(request: T, gson: Gson): String {
        val body = gson.toJson(request)
        return body
    }

    @Throws(
        IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun buildRequestBody(reqString: String?): RequestBody {
        // Null or empty input becomes an empty form body, with no s, v or am fields.
        return RequestBody.create(NetConstants.formMediaType, buildEncryptedParams(reqString) ?: "")
    }

    @Throws(
        IOException::class, IllegalAccessException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, InvalidKeySpecException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun <R : IFIleRequest> buildMultipartBody(request: R, paramsString: String?): RequestBody {
        val multipartBuilder: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        // Reflection finds only public fields, inherited ones included, and only File values
        // become parts; for example, a field avatar holding a File becomes part avatar under that
        // file's name.
        val fields = request.javaClass.fields
        for (field in fields) {
            val fname = field.name
            val fval = field[request]
            if (fval is File) {
                val body: RequestBody = RequestBody.create(NetConstants.octetMediaType, fval)
                multipartBuilder.addFormDataPart(fname, fval.getName(), body)
            }
        }
        // Unlike buildEncryptedParams this path has no empty check, so a null paramsString fails
        // inside encodeParams.
        multipartBuilder.addFormDataPart("s", "2")
            .addFormDataPart("v", NetConstants.appVersion)
            .addFormDataPart("am", encodeParams(paramsString))
        return multipartBuilder.build()
    }

    private fun getBaseUrl(): String {
        val url = if (TextUtils.isEmpty(TokenStore.getToken()))
            "http://pre.mall.example/ds2/"
        else
            TokenStore.getToken()
        return url
    }

    fun resolveUrl(url: String): String {
        // The prefix check ignores case and also matches https, so only relative paths get the
        // base prefix.
        return if (!url.startsWith("http", true)) getBaseUrl() + url else url
    }

    @Throws(
        IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun buildEncryptedParams(paramsString: String?): String? {
        // Empty or null input is returned unchanged, not encrypted.
        if (TextUtils.isEmpty(paramsString)) return paramsString
        val encodedParams = encodeParams(paramsString)
        return "s=2&v=" + NetConstants.appVersion + "&am=" + encodedParams
    }

    @Throws(
        IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encodeParams(paramsString: String?): String {
        // URL-encoding first turns the text into plain ASCII before it is turned into bytes for
        // the RSA step.
        val stringEncoded = URLEncoder.encode(paramsString!!, "UTF-8")
        val encryptedBytes =
            RsaCipher.encryptByPublicKey(stringEncoded.toByteArray(), RsaCipher.getPublicKey())
        return Base64Utils.encode(encryptedBytes)
    }

    /**
     * The web address carried percent-encoded in a bxmweb:// link.
     */
    fun decode(encoded: String): String = URLDecoder.decode(encoded, "UTF-8")

    @Throws(
        IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class, JSONException::class
    )
    fun decodeParams(params: String?): String? {
        if (TextUtils.isEmpty(params)) return params
        val json = JSONObject(params)
        val pm = json.optString("pm")
        // A missing or empty pm field (optString gives an empty string) means the text is returned
        // exactly as it came in.
        if (TextUtils.isEmpty(pm)) return params
        val bytes: ByteArray = RsaCipher.decryptByPublicKey(
            Base64Utils.decode(pm),
            RsaCipher.getPublicKey()
        )
        // Undoes encodeParams in reverse order: Base64-decode, RSA-decrypt, then URL-decode.
        return URLDecoder.decode(String(bytes), "UTF-8")
    }
}
