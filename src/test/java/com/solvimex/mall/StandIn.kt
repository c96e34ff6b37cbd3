package com.solvimex.mall

import android.os.Looper
import android.provider.Settings
import mallstub.MallServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the stand-in mall server once and points the app at it: the JVM's HTTP proxy and the key. */
object StandIn {
    val server: MallServer by lazy {
        MallServer.start(0).also {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
            System.setProperty("mall.rsa.publicKey", it.publicKeyBase64())
        }
    }
}

/** Runs the main looper (its clock 100 ms a step, 20 ms real) until [done] holds, so replies and timers arrive. */
fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
    repeat(seconds * 50) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    check(done()) { "timed out" }
}

/** What a device has and Robolectric leaves unset: an ANDROID_ID, and the storage permission granted. */
fun deviceReady() {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    // A device answers Settings.System's android_id from Secure; Robolectric's System does not.
    Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    shadowOf(app).grantPermissions(
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
