/*
 * Robolectric tests of what the app does at start. Signed out it opens LoginActivity and signed in
 * it opens HomeActivity. A forced update from the test server shows a dialog that cannot be
 * cancelled and whose positive button opens the server's url. A server in maintenance shows an
 * error whose "Try again" runs startup again. splash() runs SplashActivity through setup and then
 * idles so startup work completes before the asserts. Each server flag is cleared in a finally
 * block, so it is reset even when the splash throws.
 */
package com.zalrovex.Liner.ui.splash

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Before
    fun setUp() = TestApp.install()

    @Test
    fun startOpensLoginWhenSignedOutAndHomeWhenSignedIn() {
        // Nobody is signed in yet, so the app starts on LoginActivity.
        assertEquals(LoginActivity::class.java, TestApp.startApp<Activity>().javaClass)

        TestApp.signUpAndIn()
        assertEquals(HomeActivity::class.java, TestApp.startApp<Activity>().javaClass)
    }

    @Test
    fun expiredBetaBlocksWithADialogWhoseDownloadOpensTheServersUrl() {
        TestApp.server.setForceUpdate("https://store.example/liner")
        val splash = try { splash() } finally { TestApp.server.setForceUpdate(null) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(TestApp.visibleTexts(dialog.window!!.decorView).contains("LINER 1.0.0 is available"))
        assertFalse(shadowOf(dialog).isCancelable)
        // While the update dialog is shown, the splash must not move on to any other screen.
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        val opened = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://store.example/liner", opened.dataString)
    }

    @Test
    fun startupFailureShowsASnackbarWhoseTryAgainRestartsTheChain() {
        TestApp.server.setMaintenance(true)
        // Maintenance is switched off before "Try again" is tapped, so the restarted startup
        // succeeds and, with nobody signed in, ends at LoginActivity.
        val splash = try { splash() } finally { TestApp.server.setMaintenance(false) }
        val root = splash.window.decorView
        assertTrue(TestApp.visibleTexts(root).contains("Something went wrong."))
        assertNull(shadowOf(splash).nextStartedActivity)

        withText(root, "Try again")!!.performClick()
        TestApp.idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { TestApp.idle() }

    /**
     * Depth-first search for the first view whose whole text equals text exactly; returns null if
     * none does.
     */
    private fun withText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { withText(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
