package com.zalrovex.Liner.ui.splash

import android.app.Activity
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Before
    fun setUp() = TestApp.install()

    @Test
    fun S1_startOpensLoginWhenSignedOutAndHomeWhenSignedIn() {
        assertEquals(LoginActivity::class.java, TestApp.startApp<Activity>().javaClass)

        TestApp.signUpAndIn()
        assertEquals(HomeActivity::class.java, TestApp.startApp<Activity>().javaClass)
    }
}
