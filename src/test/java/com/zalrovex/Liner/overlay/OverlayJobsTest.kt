/*
 * Robolectric tests that drive the share-to-overlay flow and the in-app guides from end to end. A
 * text share is resolved to an activity through the manifest. That activity may ask for the
 * overlay permission and then starts OverlayService, whose floating "pill" views are read back
 * from the shadowed window manager. Every share must be followed by runService so the started
 * intent reaches the service. settle and later idle the app, then destroy the service once it has
 * stopped itself, so the next runService builds a fresh one. The service controller and startId
 * are shared within a test, so a second share while the pill is up reaches the same live service.
 */
package com.zalrovex.Liner.overlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.liner_guide.TutorialActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import com.zalrovex.Liner.ui.onboarding.FakeShareSheetFragment
import com.zalrovex.Liner.ui.onboarding.OnboardingActivity
import com.zalrovex.Liner.ui.onboarding.OnboardingWebViewActivity
import com.zalrovex.Liner.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OverlayJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Null means no live service: runService creates one on demand, and settle sets it back to
     * null after destroying a self-stopped one.
     */
    private var service: ServiceController<OverlayService>? = null
    /**
     * Counts delivered intents, so the first onStartCommand gets 1 and a second share to the same
     * live service gets 2.
     */
    private var startId = 0

    @Before
    fun setUp() {
        TestApp.install()
        // Overlay permission is granted by default, and tests that need the permission prompt
        // switch it off themselves.
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Runs the service the app last started as Android does; a service that stopped itself is destroyed. */
    private fun runService() {
        // Pops the oldest queued start intent, so a test that expected a start and got none fails
        // here with a clear message rather than on a null.
        val intent = shadowOf(app).nextStartedService ?: throw AssertionError("no service was started")
        // Reuses the live controller, so a second share while the pill is shown reaches the same
        // instance; create() runs only for a new one.
        val c = service ?: Robolectric.buildService(OverlayService::class.java, intent).create().also { service = it }
        // Calls onStartCommand directly, not through the controller, so that the incremented start
        // id is passed in.
        c.get().onStartCommand(intent, 0, ++startId)
        settle()
    }

    private fun settle() {
        TestApp.idle()
        // Destroying a service that called stopSelf, and forgetting it, keeps the next runService
        // from feeding intents to a stopped instance.
        service?.let { if (shadowOf(it.get()).isStoppedBySelf) { it.destroy(); service = null } }
    }

    private fun later(seconds: Long) {
        // Moves the main looper clock forward so delayed posts such as the pill's timeout fire;
        // settle then handles a service that stopped because of them.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        settle()
    }

    /**
     * The shadow window manager lists every added window view, and keeping only those containing
     * rl_saved counts overlay pills alone.
     */
    private fun pills(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        .views.filter { it.findViewById<View>(R.id.rl_saved) != null }

    /** Another app shares text; Android picks the activity by the manifest's ACTION_SEND filter. */
    private fun share(text: String): Activity {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(app.packageManager.resolveActivity(send, 0)!!.activityInfo.name) as Class<Activity>
        // setup() runs create, start and resume, which is where the shared text is handled.
        return Robolectric.buildActivity(type, send).setup().get()
    }

    @Test
    fun sharedUrlIsSavedThePillOpensItAndGoesAfter15s() {
        TestApp.signUpAndIn()
        // Permission is off during the share, so the activity must first ask for it with a request
        // for a result.
        ShadowSettings.setCanDrawOverlays(false)
        val overlay = share("Read this https://news.example/a/b?x=1#top today")
        val ask = shadowOf(overlay).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Granting the permission and answering RESULT_OK mimics the user coming back from
        // settings; the activity must then finish and start the service.
        shadowOf(overlay).receiveResult(ask.intent, Activity.RESULT_OK, null)
        assertTrue(overlay.isFinishing)
        runService()
        assertEquals(View.VISIBLE, pills().single().findViewById<View>(R.id.rl_highlight_now).visibility)
        // With no touch, 15 seconds are enough for the pill to be removed.
        later(15)
        assertTrue(pills().isEmpty())

        // The same link without the words around it or the fragment; the lookup below expects the
        // page stored under exactly this URL.
        share("https://news.example/a/b?x=1")
        runService()
        pills().single().performClick()
        settle()
        assertTrue(pills().isEmpty())
        val page = TestApp.startNext<HighlightingActivity>()
        assertEquals("https://news.example/a/b?x=1", page.item?.url)
        // The page id the server reports for the URL must equal the item id the opened screen
        // holds, so the tap opened the saved page.
        assertEquals(App.displayService.getPageInfoWithUrl("https://news.example/a/b?x=1", 0).blockingGet().item?.pageId, page.item?.id)
    }

    @Test
    fun aDeclinedOverlayPermissionEndsTheShareInsteadOfAskingAgain() {
        ShadowSettings.setCanDrawOverlays(false)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://news.example/d")
        val c = Robolectric.buildActivity(OverlayActivity::class.java, send).setup()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(c.get()).nextStartedActivityForResult.intent.action)
        // Pausing, stopping and restarting stands in for returning from settings without granting;
        // no second request may follow, and no service is started.
        c.pause().stop().restart()
        assertNull(shadowOf(c.get()).nextStartedActivityForResult)
        assertTrue(c.get().isFinishing)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun signedOutShareOpensLoginAndASentenceIsRefused() {
        // Not signed in here, and a share with no link is refused with a toast before any service
        // start.
        val overlay = share("no link in this sentence")
        assertTrue(overlay.isFinishing)
        assertEquals("Share the web page(not a sentence) to start highlighting", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)

        // A link shared while signed out does start the service, but it shows no pill and sends
        // the user to login instead.
        share("https://news.example/c")
        runService()
        assertTrue(pills().isEmpty())
        TestApp.startNext<LoginActivity>()
        assertEquals("Sign in before highlight", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun secondShareWhileThePillIsUpKeepsOnePillFor15sFromTheLastShare() {
        TestApp.signUpAndIn()
        share("https://news.example/1")
        runService()
        // Worked timeline: first share at 0s, second at 10s, still one pill at 20s, gone at 25s,
        // which is 15s after the last share.
        later(10)
        share("https://news.example/2")
        runService()
        assertEquals(1, pills().size)
        later(10)
        assertEquals(1, pills().size)
        later(5)
        assertTrue(pills().isEmpty())
    }

    @Test
    fun tutorialFromTheBannerClosesWithNoResultOrGoesHighlightingWithOk() {
        TestApp.signUpAndIn()
        App.displayService.savePage("https://news.example/t", "Android", "en_US", "0.2.0").blockingGet()
        val home = TestApp.startApp<HomeActivity>()
        // Each pair is the tutorial button to press and the result code the tutorial must finish
        // with: close gives RESULT_CANCELED, go-highlighting gives RESULT_OK.
        for ((button, result) in listOf(R.id.iv_close to Activity.RESULT_CANCELED, R.id.btn_go_highlighting to Activity.RESULT_OK)) {
            home.findViewById<View>(R.id.fl_welcome).performClick()
            TestApp.idle()
            val tutorial = TestApp.startNext<TutorialActivity>()
            tutorial.findViewById<View>(button).performClick()
            assertTrue(tutorial.isFinishing)
            assertEquals(result, shadowOf(tutorial).resultCode)
        }
    }

    @Test
    fun guideFromHomeEndsAtHomeWithTheTutorialStored() {
        TestApp.signUpAndIn()
        val home = TestApp.startApp<HomeActivity>()
        home.findViewById<View>(R.id.ll_how_to_highlight).performClick()
        val guide = TestApp.startNext<OnboardingActivity>()
        guide.findViewById<View>(R.id.rl_learn_to_highlight).performClick()
        val demo = TestApp.startNext<OnboardingWebViewActivity>()
        val web = demo.findViewById<WebView>(R.id.web_view)
        // The WebView loads nothing under Robolectric, so the client's onPageFinished is called by
        // hand with the activity's URL; exactly one FakeShareSheetFragment is expected afterwards.
        shadowOf(web).webViewClient.onPageFinished(web, OnboardingWebViewActivity.url)
        TestApp.idle()
        val sheet = demo.supportFragmentManager.fragments.filterIsInstance<FakeShareSheetFragment>().single()
        // Tapping the app icon in the fake sheet starts OverlayActivity, and runService then
        // delivers the service start it makes.
        sheet.view!!.findViewById<View>(R.id.iv_liner_trans).performClick()
        TestApp.idle()
        TestApp.startNext<OverlayActivity>()
        runService()
        assertTrue("Touch \"Highlight now\" to start highlighting" in TestApp.visibleTexts(demo.window.decorView))
        pills().single().performClick()
        settle()
        val browser = TestApp.startNext<HighlightingActivity>()
        // Starting an action mode with a stub callback stands in for a text selection, after which
        // the color prompt must be visible.
        browser.findViewById<View>(R.id.webview_highlighting).startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) {}
        })
        TestApp.idle()
        assertTrue("Select a color to highlight" in TestApp.visibleTexts(browser.window.decorView))
        browser.findViewById<View>(R.id.iv_yellow_toolbar).performClick()
        TestApp.idle()
        browser.findViewById<View>(R.id.rl_lets_check).performClick()
        TestApp.idle()
        // After the final step both the guide and the browser finish, the tutorial flag is stored,
        // and Home is started again with its message.
        assertTrue(guide.isFinishing && browser.isFinishing)
        assertTrue(SharedPreferenceUtil(browser).getTutorialStatus())
        val back = TestApp.startNext<HomeActivity>()
        assertTrue("Yeah! Your highlight is here" in TestApp.visibleTexts(back.window.decorView))
    }
}
