package com.solvimex.mall

import android.content.Intent
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.app.App
import com.solvimex.mall.app.CrashHandler
import com.solvimex.mall.service.PushActionService
import com.solvimex.mall.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppProcessTest {
    /** A crash is written to <cache>/crash_log/<time>.log (at most one per second) and handed on to the earlier handler. */
    @Test
    fun crashIsLoggedAndHandedOn() {
        val installed = Thread.getDefaultUncaughtExceptionHandler()
        assertSame(CrashHandler.instance, installed)   // App.onCreate hooked it
        val handedOn = mutableListOf<Throwable>()
        try {
            // The process's earlier handler, as App.onCreate finds it (tests share one JVM).
            Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
            CrashHandler.instance.init(RuntimeEnvironment.getApplication())
            for (message in listOf("first crash", "second crash")) Thread { throw IllegalStateException(message) }.apply { start(); join() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed)
        }
        assertEquals(listOf("first crash", "second crash"), handedOn.map { it.message })
        val logs = File(FileUtils.getCachePath(RuntimeEnvironment.getApplication()), "crash_log").listFiles()!!
        assertEquals(1, logs.size)
        assertTrue(logs[0].name.matches(Regex("\\d{4}(_\\d\\d){5}\\.log")))
        val log = logs[0].readText()
        assertTrue(log.contains("first crash") && !log.contains("second crash"))
    }

    /** A push tap starts PushActionService, which opens MainActivity in a new task when no screen is open. */
    @Test
    fun pushTapOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        App.setMainActivity(null)   // this process has no screen open (earlier tests' activities are gone)
        Robolectric.buildService(PushActionService::class.java, Intent()).create().startCommand(0, 1)
        assertNull(shadowOf(app).nextStartedActivity)
        Robolectric.buildService(PushActionService::class.java, Intent().putExtra("msg_id", "m1")).create().startCommand(0, 2)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
