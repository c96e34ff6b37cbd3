package com.solvimex.mall

import com.solvimex.mall.cache2.UserManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun phoneLoginFromTheMineTab() {
        val app = startApp()
        app.loginAs("13900000001")
        assertTrue(UserManager.isLoggedIn)
    }
}
