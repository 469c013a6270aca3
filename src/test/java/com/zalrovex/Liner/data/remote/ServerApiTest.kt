package com.zalrovex.Liner.data.remote

import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    @Test
    fun sessionCookieCarriesTheUserUntilLogout() {
        TestApp.server
        val email = TestApp.newEmail()
        val service = App.displayService

        assertEquals("success", service.signUpWithEmail(email, "secret1", "Ann").blockingGet().status)
        assertEquals("success", service.signInWithEmail(email, "secret1").blockingGet().status)

        val me = service.checkLogInStatus().blockingGet()
        assertEquals("success", me.status)
        assertEquals(email, me.email)
        assertEquals("Ann", me.name)
        assertNotNull(me.id)

        service.logout().blockingGet()
        assertNotEquals("success", service.checkLogInStatus().blockingGet().status)
    }
}
