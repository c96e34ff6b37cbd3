/*
 * Runs ApiClient against a local HttpServer on a free port, to check how a request is packed and
 * how each reply code is handled. setUp puts a new RSA public key in the mall.rsa.publicKey system
 * property and points the base URL held by TokenStore at the local server; tearDown puts both
 * back. send sets the canned reply, fires one phone-code request and waits for its success or
 * error callback, while rsa works in fixed-size blocks as the envelope does.
 */
package com.solvimex.mall

import com.google.gson.Gson
import com.solvimex.mall.cache.TokenStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.bean.UserBean
import com.solvimex.mall.entity.event.BuildOrderErrorEvent
import com.solvimex.mall.entity.event.DeviceChangeEvent
import com.solvimex.mall.entity.request.PhoneCodeRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.error.ApiClient
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/** The request envelope and the reply's result codes, through ApiClient, against a local HTTP peer. */
@RunWith(RobolectricTestRunner::class)
class EnvelopeTest {
    /**
     * A 1024-bit key pair, made once per test instance; its blocks are 128 bytes.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private lateinit var peer: HttpServer
    /**
     * The raw body of the latest request, set by the handler.
     */
    private var body = ""
    /**
     * The JSON the handler answers with; each test sets it before sending.
     */
    private var reply = ""
    /**
     * Events as the subscribers saw them, tagged "device:" or "order:".
     */
    private val events = mutableListOf<String>()
    private val savedKey = System.getProperty("mall.rsa.publicKey")
    private val savedBase = TokenStore.getToken()

    @Before
    fun setUp() {
        deviceReady()
        System.setProperty("mall.rsa.publicKey", Base64.getEncoder().encodeToString(keys.public.encoded))
        // Port 0 lets the system pick a free port, read back from peer.address.
        peer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        peer.createContext("/") { ex ->
            body = ex.requestBody.readBytes().decodeToString()
            val bytes = reply.toByteArray()
            // The content length is the reply's byte count, not its character count, which matters
            // for Chinese text.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        peer.start()
        // The base URL is kept in TokenStore, so this sends every ApiClient request to the local
        // server.
        TokenStore.setToken("http://127.0.0.1:${peer.address.port}/ds2/")
        // Registration lets the two subscriber methods record events raised by reply codes.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        peer.stop(0)
        // Other tests share the JVM: the stand-in's key and the base URL come back.
        if (savedKey == null) System.clearProperty("mall.rsa.publicKey") else System.setProperty("mall.rsa.publicKey", savedKey)
        TokenStore.setToken(savedBase)
    }

    @Subscribe
    fun onDeviceChange(e: DeviceChangeEvent) { events += "device:" + e.msg }

    @Subscribe
    fun onBuildOrderError(e: BuildOrderErrorEvent) { events += "order:" + e.msg }

    private fun send(replyJson: String): String {
        reply = replyJson
        var outcome: String? = null
        ApiClient.getOrCreateInstance().request(PhoneCodeRequest("13800000000", 1), BaseResponse::class.java,
            { outcome = "success" }, { outcome = "error:$it" })
        // The callbacks come asynchronously, so the test waits until one of them has set outcome.
        waitUntil { outcome != null }
        return outcome!!
    }

    /**
     * Splits the data into blocks of the given size and runs each through the cipher: 117 bytes to
     * encrypt, since PKCS#1 padding takes 11 of the 128, and 128 bytes to decrypt.
     */
    private fun rsa(mode: Int, key: java.security.Key, data: ByteArray, block: Int): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }
        val out = ByteArrayOutputStream()
        data.toList().chunked(block).forEach { out.write(cipher.doFinal(it.toByteArray())) }
        return out.toByteArray()
    }

    @Test
    fun requestIsSentAsEncryptedEnvelopeOfItsJson() {
        assertEquals("success", send("""{"result":0}"""))
        // The body is form-encoded: s carries 2, v is present, and am is the last field, holding
        // the payload.
        assertEquals("2", body.substringAfter("s=").substringBefore("&"))
        assertEquals(true, body.contains("&v="))
        // The MIME decoder tolerates line breaks in the base64; the blocks decrypt with the
        // private key and then URL-decode to the request's JSON.
        val am = Base64.getMimeDecoder().decode(body.substringAfter("&am="))
        val json = URLDecoder.decode(String(rsa(Cipher.DECRYPT_MODE, keys.private, am, 128)), "UTF-8")
        val fields = Gson().fromJson(json, Map::class.java)
        assertEquals("13800000000", fields["mobile"])
        // Gson reads JSON numbers into a Map as Double, hence 1.0.
        assertEquals(1.0, fields["codeType"])
        assertFalse(fields.containsKey("url"))
    }

    @Test
    fun resultCodesReachTheirHandlers() {
        // Code 7 passes the reply's msg to the error callback, and with no msg a default text is
        // passed instead.
        assertEquals("error:bad code", send("""{"result":7,"msg":"bad code"}"""))
        assertEquals("error:服务器开小差了，请稍后重试！", send("""{"result":7}"""))
        // Code 1001 also posts a BuildOrderErrorEvent, recorded as "order:dup".
        assertEquals("error:dup", send("""{"result":1001,"msg":"dup"}"""))
        UserManager.updateUser(UserBean().apply { uid = "u1" })
        // Code 102 reaches the error callback and logs the user out.
        assertEquals("error:gone", send("""{"result":102,"msg":"gone"}"""))
        assertFalse(UserManager.isLoggedIn)
        UserManager.updateUser(UserBean().apply { uid = "u1" })
        reply = """{"result":100,"msg":"elsewhere"}"""
        // Code 100 is checked by its event, so both callbacks are empty and the wait is on the
        // recorded event.
        ApiClient.getOrCreateInstance().request(PhoneCodeRequest("13800000000", 1), BaseResponse::class.java, {}, {})
        waitUntil { events.any { it.startsWith("device:") } }
        assertFalse(UserManager.isLoggedIn)
        // Both events arrive in reply order, and no other code posts one.
        assertEquals(listOf("order:dup", "device:elsewhere"), events)
    }

    @Test
    fun pmWrappedReplyIsDecryptedWithThePublicKey() {
        val plain = URLEncoder.encode("""{"result":7,"msg":"from pm"}""", "UTF-8").toByteArray()
        // A pm reply is encrypted with the private key in 117-byte blocks; the client must decrypt
        // it with the public key and then read it as a normal reply.
        val pm = Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, keys.private, plain, 117))
        assertEquals("error:from pm", send("""{"pm":"$pm"}"""))
    }
}
