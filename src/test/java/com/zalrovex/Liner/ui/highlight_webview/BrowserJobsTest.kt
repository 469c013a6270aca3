/*
 * Robolectric tests that run HighlightingActivity the way a user would. They start it from the
 * home screen or from an intent, type addresses, select words, tap highlights and press toolbar
 * buttons. They then check the web view's URL, the items the page holds and what
 * App.displayService stores. The Page shadow answers every script the activity evaluates from a
 * fixed TEXT and calls the JavaScript bridge from a separate thread. A test must call TestApp.idle
 * after each action so that posted callbacks and Rx work run. tearDown destroys every activity
 * kept by next() and fails on any undelivered Rx error or any unrecognised script.
 */
package com.zalrovex.Liner.ui.highlight_webview

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.FrameLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.adapter.HighlightListAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.custom_view.HighlightingWebView
import com.zalrovex.Liner.custom_view.WebAppInterface
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.page_summary.Annotation
import com.zalrovex.Liner.model.page_summary.Item
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.EventOnUpdatePageSummary
import com.zalrovex.Liner.ui.home.HomeActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import kotlin.concurrent.thread

/** The highlighting browser, with the page's side played by [Page]. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserJobsTest.Page::class, BrowserJobsTest.Back::class])
class BrowserJobsTest {
    /**
     * A loaded page whose scripts behave as src/main/assets define them: Lighter keeps the style
     * items, detect_lighter_tap.js turns a tap into a call of the "Android" bridge. Any other script
     * the app evaluates is recorded in [unknown].
     */
    @Implements(HighlightingWebView::class)
    class Page : ShadowWebView() {
        /**
         * Makes each loadUrl end in the client's started and finished callbacks as a successful
         * load, so the activity's page-finished work runs without a network.
         */
        init { performSuccessfulPageLoadClientCallbacks() }
        /**
         * The style items Lighter holds for the loaded page, in the same JSON shape the server
         * stores; each loadUrl empties it.
         */
        var items = JsonArray()
        /**
         * The text the user has selected; doHighlight consumes it and sets it back to null.
         */
        var selection: String? = null
        /**
         * Every evaluated script in order, so a test can check exactly what the activity sent.
         */
        val scripts = mutableListOf<String>()
        /**
         * Id of the highlight tapped last; doChangeStyle and doRemoveStyle act only on the item
         * with this id.
         */
        private var current: String? = null
        /**
         * Set once the Lighter asset has been evaluated since the last load; until then every
         * Lighter call answers null.
         */
        private var lighter = false
        /**
         * Source of new highlight ids; loadUrl does not reset it, so the first highlight made in
         * this web view is h1.
         */
        private var seq = 0

        @Implementation
        override fun loadUrl(url: String) { items = JsonArray(); lighter = false; pushEntryToHistory(url); super.loadUrl(url) }

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            super.evaluateJavascript(script, callback)
            scripts += script
            // The result is computed at once, so items are already updated when the callback later
            // reads them.
            val result = run(script)
            // The callback is posted to the main looper, so the activity receives results only
            // when the test idles, asynchronously as on a device.
            Handler(Looper.getMainLooper()).post { callback?.onReceiveValue(result) }
        }

        /**
         * The words must occur in TEXT, because doHighlight locates them with indexOf.
         */
        fun select(words: String) { selection = words }

        /** A tap on a highlight (or, with null, elsewhere), from the JavaBridge thread. */
        fun tap(id: String?) {
            // Recorded before the bridge call, so a following colour or delete button acts on this
            // highlight.
            current = id
            // This is the same WebAppInterface object the activity registered under the name
            // Android.
            val bridge = getJavascriptInterface("Android") as WebAppInterface
            // Calling from a new thread mirrors the JavaBridge thread, so the interface has to
            // hand its view changes to the UI thread; join makes the call finish before the test
            // idles.
            thread { if (id != null) bridge.showHighlightToolbar(id) else bridge.hideHighlightToolbar() }.join()
            TestApp.idle()
        }

        /**
         * Answers a script by exact text or prefix, in this order: page checks, asset loads and
         * jQuery lookups, then Lighter calls once the Lighter asset has run. Anything unmatched is
         * added to unknown.
         */
        private fun run(s: String): String {
            // Before any load the url is null, so an empty string is used.
            val url = url ?: ""
            // The first quoted lowercase six-digit hex colour in the script, or null. For example,
            // "#ffff8d" in a doHighlight call gives #ffff8d.
            val color = Regex("\"(#[0-9a-f]{6})\"").find(s)?.groupValues?.get(1)
            return when {
                s == "document.body == null" || s == "window.location.href.indexOf('.pdf') != -1" -> url.contains(".pdf").toString()
                // Evaluating the Lighter library itself is what turns on the Lighter answers
                // below.
                s == asset("lighter-0.2.0.min.js") -> { lighter = true; "null" }
                s == asset("liner_jquery.js") || s == asset("detect_lighter_tap.js") -> "null"
                s.startsWith("liner_jQuery(document).ready(") -> "{}"
                // Meta tag and canonical link lookups find nothing on this page.
                s.startsWith("liner_jQuery(\"meta[property=") || s.contains("link[rel=\"canonical\"]") -> "null"
                // The title and host both answer the URL's host as a JSON string, for example
                // "news.example".
                s == "document.title" || s == "window.location.host" -> quote(android.net.Uri.parse(url).host ?: "")
                // A script that is not a Lighter call is unexpected here, so it is recorded for
                // tearDown to fail on.
                !s.startsWith("Lighter.") -> { unknown += s; "null" }
                !lighter -> "null"
                s.startsWith("Lighter.import(") -> {
                    // The argument is a JSON string literal whose content is the items array, so
                    // it is parsed twice: first into that string, then into the array.
                    items = JsonParser.parseString(JsonParser.parseString(s.removePrefix("Lighter.import(").removeSuffix(")")).asString).asJsonArray
                    // Returns how many imported items have a core found in TEXT; an item without a
                    // core is checked as a NUL character, which TEXT lacks, so it is not counted.
                    items.count { TEXT.contains(it.asJsonObject["core"]?.asString ?: "\u0000") }.toString()
                }
                s == "Lighter.export()" -> quote(items.toString())
                // A new highlight needs both a colour in the script and a current selection;
                // without a selection it answers null and adds nothing.
                s.startsWith("Lighter.doHighlight(") && color != null -> {
                    val words = selection ?: return "null"
                    val at = TEXT.indexOf(words)
                    items.add(JsonParser.parseString("""{"id":"h${++seq}","styleOptions":{"backgroundColor":"$color"}}""").asJsonObject.apply {
                        // prev is up to 20 characters before the words and next up to 20 after.
                        // For "make reading stick" at index 11, prev is "Highlights " and next is
                        // ". Pick a colour for ".
                        addProperty("prev", TEXT.substring(maxOf(0, at - 20), at)); addProperty("core", words)
                        addProperty("next", TEXT.substring(at + words.length).take(20))
                        add("status", JsonParser.parseString("""[{"code":0,"regTime":"2024-05-01T10:00:00.000Z"}]"""))
                    })
                    // The selection is consumed, so a second press of a colour button makes no
                    // second highlight.
                    selection = null
                    // Answers the new id as a JSON string, for example "h1".
                    quote("h$seq")
                }
                s.startsWith("Lighter.doChangeStyle({backgroundColor: ") && color != null -> {
                    // Only the styleOptions of the tapped item are replaced; if no item has the
                    // tapped id, nothing changes.
                    items.map { it.asJsonObject }.find { it["id"].asString == current }?.add("styleOptions", JsonObject().apply { addProperty("backgroundColor", color) })
                    "null"
                }
                // Removing the style deletes the tapped item outright and clears the tapped id.
                s == "Lighter.doRemoveStyle()" -> { items.removeAll { it.asJsonObject["id"].asString == current }; current = null; "null" }
                else -> { unknown += s; "null" }
            }
        }

        companion object {
            /**
             * The whole page text: doHighlight searches selections in it and import counts the
             * items whose core appears in it.
             */
            const val TEXT = "Highlights make reading stick. Pick a colour for the \"words\" that matter, then share them."
            /**
             * It lives in the companion, so it is shared across tests; setUp clears it and
             * tearDown requires it to be empty.
             */
            val unknown = mutableListOf<String>()
            /**
             * Encodes a string as a quoted, escaped JSON literal, the form that evaluateJavascript
             * results and Lighter.import arguments take.
             */
            fun quote(s: String) = JsonPrimitive(s).toString()
            /**
             * Reads an asset's full text so that an injected script can be compared with it by
             * exact equality.
             */
            fun asset(name: String) = RuntimeEnvironment.getApplication().assets.open(name).reader().readText()
        }
    }

    /** Android's back press ends in the activity's own finish(); Robolectric's shadow skips that override. */
    @Implements(Activity::class)
    class Back : ShadowActivity() {
        /**
         * Robolectric injects the activity behind this shadow, so finish() is called on the real
         * object.
         */
        @RealObject private lateinit var real: Activity
        @Implementation override fun onBackPressed() = real.finish()
    }

    /**
     * Errors RxJava could not deliver to a subscriber, for example from a stream that ended after
     * its activity was gone; tearDown fails if any arrived.
     */
    private val rxErrors = mutableListOf<Throwable>()
    /**
     * Page-summary events posted on the default EventBus once next() has registered the listener;
     * tests read the last one.
     */
    private val summaries = mutableListOf<EventOnUpdatePageSummary>()
    /**
     * Activities started through next() or restored by a test, destroyed newest first in tearDown.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private val summaryListener = object {
        @Subscribe fun on(e: EventOnUpdatePageSummary) { summaries += e }
    }

    @Before
    fun setUp() {
        TestApp.install()
        // The list is static, so a failure recorded in one test must not leak into the next.
        Page.unknown.clear()
        RxJavaPlugins.setErrorHandler { rxErrors += it }
        // Registers an app that accepts plain-text ACTION_SEND, so sharing has a target and starts
        // a chooser intent the test can read.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "Send" } })
    }

    @After
    fun tearDown() {
        // Destroys newest first and skips activities a test has already destroyed, so no
        // controller is driven through destroy twice.
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Runs work posted during destroy before the error lists are checked.
        TestApp.idle()
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(listOf<Throwable>(), rxErrors)
        assertEquals(listOf<String>(), Page.unknown)
    }

    /** Like TestApp.startNext, keeping the controller so the test can destroy it. */
    private fun <T : Activity> next(): ActivityController<T> {
        // Takes the intent the last action started and builds an activity of the class it names,
        // as the system would.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        controllers += c
        // Registers only once, because EventBus throws when the same subscriber is registered a
        // second time.
        EventBus.getDefault().let { if (!it.isRegistered(summaryListener)) it.register(summaryListener) }
        TestApp.idle()
        return c
    }

    private fun home(): HomeActivity { TestApp.signUpAndIn(); return TestApp.startApp() }
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); TestApp.idle() }
    private fun web(a: Activity) = a.findViewById<HighlightingWebView>(R.id.webview_highlighting)
    private fun page(a: Activity) = Shadow.extract<Page>(web(a))
    /**
     * The share chooser wraps the send intent in EXTRA_INTENT; this returns that intent's text, or
     * null when nothing was started.
     */
    private fun shared(a: Activity) = shadowOf(a).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    private fun openWeb(home: HomeActivity): ActivityController<HighlightingActivity> { click(home, R.id.open_web_btn); return next() }

    private fun openCard(home: HomeActivity): HighlightingActivity {
        // The card opens the browser for a saved page; next() then builds that activity.
        home.findViewById<View>(R.id.rl_website_board).performClick()
        TestApp.idle()
        return next<HighlightingActivity>().get()
    }

    private fun enter(a: Activity, text: String) {
        val bar = a.findViewById<EditText>(R.id.web_address_bar)
        bar.setText(text)
        // Only the key-up of Enter is sent; the address bar treats it as a submit of the typed
        // text.
        bar.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        TestApp.idle()
    }

    /**
     * Selects words in the page, opens the highlight toolbar and presses the given colour button.
     */
    private fun highlight(a: Activity, words: String, colour: Int) {
        page(a).select(words)
        // onActionModeStarted is what a text selection triggers on a device; it shows the
        // highlight toolbar.
        a.onActionModeStarted(null)
        TestApp.idle()
        click(a, colour)
    }

    /**
     * Saves a page and its style items through the service directly, without the UI, and returns
     * the page id.
     */
    private fun save(url: String, styleItems: String): Int {
        val id = App.displayService.savePage(url, "Android", "en_US", "0.2.0").blockingGet().pageId!!
        App.displayService.updatePageHighlight(id, styleItems).blockingGet()
        return id
    }

    /**
     * The style items the server holds for url, parsed into a JSON array.
     */
    private fun styles(url: String) = JsonParser.parseString(App.displayService.getPageInfoWithUrl(url, 0).blockingGet().item!!.styleItems).asJsonArray
    private fun summary(url: String) = App.displayService.getPageSummary(url, 0).blockingGet().items!!

    private fun item(id: String, colour: String?, core: String) =
        """[{"id":"$id",${colour?.let { "\"styleOptions\":{\"backgroundColor\":\"$it\"}," } ?: ""}"prev":"","core":"$core","next":"","status":[{"code":0,"regTime":"2024-05-01T10:00:00.000Z"}]}]"""

    @Test
    fun openSavedPagePaintsItsHighlightsAndGetsItsSummary() {
        TestApp.signUpAndIn()
        val url = "https://news.example/saved"
        val stored = item("s1", "#ffff8d", "make reading stick")
        save(url, stored)
        val browser = openCard(TestApp.startApp())

        assertEquals(url, web(browser).url)
        // The stored items reach the page through one Lighter.import call, with the array passed
        // as a quoted JSON string.
        assertTrue(page(browser).scripts.contains("Lighter.import(${Page.quote(stored)})"))
        assertEquals(JsonParser.parseString(stored), page(browser).items)
        // The summary event lists each highlight's core as its content.
        assertEquals("make reading stick", summaries.last().pageSummaryResponse.items!!.single().content)
        assertEquals(App.displayService.getPageInfoWithUrl(url, 0).blockingGet().item!!.shareId, browser.item!!.shareId)
        // A meta lookup for the page image was made after the load.
        assertTrue(page(browser).scripts.any { it.contains("twitter:image") })
    }

    @Test
    fun openNewUrlSavesThePageFirstAndASecondSaveReusesItsId() {
        TestApp.signUpAndIn()
        val url = "https://blog.example/copied"
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The home add button reads the URL to save from the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("", url))
        click(TestApp.startApp<HomeActivity>(), R.id.tv_add_btn)
        val first = next<HighlightingActivity>().get()
        // The activity's item id equals the page id on the server, so the page was saved before it
        // was shown.
        val id = first.item!!.id!!
        assertEquals(id, App.displayService.getPageInfoWithUrl(url, 0).blockingGet().item!!.pageId)
        assertEquals(url, web(first).url)

        click(TestApp.startApp<HomeActivity>(), R.id.tv_add_btn)
        val second = next<HighlightingActivity>().get()
        // Adding the same URL again gives back the existing page's id rather than a new one.
        assertEquals(id, second.item!!.id)
        assertEquals(url, web(second).url)
    }

    @Test
    fun addressBarLoadsAndSearchesWithReloadBackForwardAndTheLastUrlKept() {
        val home = home()
        val browser = openWeb(home).get()
        val web = web(browser)
        // A browser opened with no URL starts on this help page.
        assertEquals("https://support.highlighter.example/hc/en-us/articles/How-to-Highlight-on-Android", web.url)

        enter(browser, "https://docs.example/a")
        assertEquals("https://docs.example/a", web.url)
        enter(browser, "docs.example/b")
        assertEquals("http://docs.example/b", web.url)
        enter(browser, "how to read")
        // Text that is not an address becomes a search query, with spaces encoded as +.
        assertEquals("https://www.google.co.kr/search?q=how+to+read", web.url)
        assertEquals(web.url, browser.findViewById<EditText>(R.id.web_address_bar).text.toString())

        click(browser, R.id.iv_load)
        // The reload button calls reload() on the web view instead of loading the URL again.
        assertEquals(1, shadowOf(web).reloadInvocations)
        click(browser, R.id.iv_page_back)
        assertEquals("http://docs.example/b", web.url)
        click(browser, R.id.iv_page_forward)
        assertEquals("https://www.google.co.kr/search?q=how+to+read", web.url)

        click(browser, R.id.close_web_btn)
        assertTrue(browser.isFinishing)
        // A new browser opened without a URL shows the last URL the previous one was on.
        assertEquals("https://www.google.co.kr/search?q=how+to+read", web(openWeb(home).get()).url)
    }

    @Test
    fun highlightingTheSelectionSavesItAndFreeUsersFindPremiumColoursLocked() {
        val browser = openWeb(home()).get()
        val url = "https://essay.example/selected"
        enter(browser, url)
        page(browser).select("\"words\" that matter")
        browser.onActionModeStarted(null)
        TestApp.idle()
        assertTrue(shown(browser, R.id.rl_highlight_toolbar))
        // For a free account, the orange colour shows only its lock image.
        assertFalse(shown(browser, R.id.iv_orange_toolbar))

        click(browser, R.id.iv_lock_orange_toolbar)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.premium_only),
            browser.findViewById<android.widget.TextView>(R.id.snackbar_text).text.toString())
        // The locked colour shows the premium notice and highlights nothing.
        assertEquals(0, page(browser).items.size())

        click(browser, R.id.iv_yellow_toolbar)
        // The highlight has reached the server's style items for this URL.
        val saved = styles(url).single().asJsonObject
        assertEquals("\"words\" that matter", saved["core"].asString)
        assertEquals("#ffff8d", saved["styleOptions"].asJsonObject["backgroundColor"].asString)
        assertEquals("\"words\" that matter", summaries.last().pageSummaryResponse.items!!.single().content)
    }

    @Test
    fun tappedHighlightChangesColourTakesACommentAndIsDeleted() {
        TestApp.signUpAndIn()
        val url = "https://news.example/tapped"
        save(url, item("s1", "#ffff8d", "make reading stick"))
        val browser = openCard(TestApp.startApp())
        val page = page(browser)

        page.tap("s1")
        // Tapping a highlight shows the toolbar together with the comment button.
        assertTrue(shown(browser, R.id.rl_highlight_toolbar) && shown(browser, R.id.iv_comment))
        click(browser, R.id.iv_mint_toolbar)
        // Choosing a new colour hides the toolbar and changes the highlight's colour in the server
        // summary.
        assertFalse(shown(browser, R.id.rl_highlight_toolbar))
        assertEquals("#a5f2e9", summary(url).single().styleItemColor)

        page.tap("s1")
        click(browser, R.id.iv_comment)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_comment)!!.setText("Worth keeping")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        assertEquals("Worth keeping", summary(url).single().annotation!!.content)

        // A tap outside any highlight hides the toolbar.
        page.tap(null)
        assertFalse(shown(browser, R.id.rl_highlight_toolbar))
        page.tap("s1")
        // Choosing the colour the highlight already has removes it, so the server ends up with no
        // style items.
        click(browser, R.id.iv_mint_toolbar)
        assertEquals(0, styles(url).size())
    }

    @Test
    fun sharePdfNoticeAndCloseRefreshesHome() {
        val home = home()
        val browser = openWeb(home).get()
        val url = "https://essay.example/shared"
        enter(browser, url)
        highlight(browser, "make reading stick", R.id.iv_yellow_toolbar)
        // The expected share link is built from the share id the server gave this page.
        val link = "http://share-link.example/" + App.displayService.getPageInfoWithUrl(url, 0).blockingGet().item!!.shareId

        click(browser, R.id.iv_share_toolbar)
        assertEquals(link, shared(browser))
        page(browser).tap("h1")
        // The same link is shared from the toolbar of a tapped highlight.
        click(browser, R.id.iv_share)
        assertEquals(link, shared(browser))

        enter(browser, "https://files.example/paper.pdf")
        // A PDF address shows a notice instead of highlighting.
        assertEquals("PDF highlighting is only available on desktop version.", ShadowToast.getTextOfLatestToast())

        click(browser, R.id.close_web_btn)
        assertTrue(browser.isFinishing)
        TestApp.idle()
        val texts = TestApp.visibleTexts(home.window.decorView)
        // Closing the browser refreshes the home list, which now shows the page that was just
        // saved.
        assertTrue(texts.toString(), texts.any { it.contains("essay.example/shared") })
    }

    @Test
    fun aPageGoneFromTheServerOpensWithoutHighlightsAndWithoutANullEvent() {
        TestApp.signUpAndIn()
        val url = "https://news.example/gone"
        val id = save(url, item("s1", "#ffff8d", "make reading stick"))
        val home = TestApp.startApp<HomeActivity>()
        // The page is deleted after the home screen loaded it, so the card still opens a page the
        // server no longer has.
        App.displayService.deleteHighlightedPage(arrayListOf(id), 0, 1).blockingGet()

        val browser = openCard(home)
        assertEquals(url, web(browser).url)
        assertEquals(0, page(browser).items.size())
    }

    @Test
    fun aHighlightWithoutColourCanBeTappedAndCommentedOn() {
        TestApp.signUpAndIn()
        val url = "https://news.example/plain"
        val id = save(url, item("s1", "#ffff8d", "make reading stick"))
        val home = TestApp.startApp<HomeActivity>()
        // The saved item is overwritten with a colourless version after the home list was built.
        App.displayService.updatePageHighlight(id, item("s1", null, "make reading stick")).blockingGet()
        val browser = openCard(home)

        page(browser).tap("s1")
        click(browser, R.id.iv_comment)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_comment)!!.setText("No colour")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        assertEquals("No colour", summary(url).single().annotation!!.content)
    }

    @Test
    fun afterARestoreFromSavedStateTheAddressBarBothSharesAndCloseStillWork() {
        val c = openWeb(home())
        val state = Bundle().also { c.saveInstanceState(it) }
        c.pause().stop().destroy()
        // Passing the bundle through a Parcel and reading it back mirrors a real restore, so
        // everything in the saved state has to be parcelable.
        val p = Parcel.obtain().apply { writeBundle(state); setDataPosition(0) }
        val restored = Robolectric.buildActivity(HighlightingActivity::class.java, c.intent).setup(p.readBundle(javaClass.classLoader))
        controllers += restored
        TestApp.idle()
        val browser = restored.get()

        val url = "https://docs.example/again"
        enter(browser, url)
        assertEquals(url, web(browser).url)
        highlight(browser, "make reading stick", R.id.iv_yellow_toolbar)
        val link = "http://share-link.example/" + App.displayService.getPageInfoWithUrl(url, 0).blockingGet().item!!.shareId
        click(browser, R.id.iv_share_toolbar)
        assertEquals(link, shared(browser))
        page(browser).tap("h1")
        click(browser, R.id.iv_share)
        assertEquals(link, shared(browser))
        click(browser, R.id.close_web_btn)
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aRotationWhileTheNewPageIsBeingSavedStillOpensIt() {
        TestApp.signUpAndIn()
        val url = "https://blog.example/turned"
        val intent = HighlightingActivity.createIntent(RuntimeEnvironment.getApplication(), HighlightItem(url = url))
        val held = mutableListOf<Runnable>()
        // Each io task is queued in held instead of run, so the new page's save is still pending
        // while the activity is destroyed and recreated.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held += it } }
        val c = Robolectric.buildActivity(HighlightingActivity::class.java, intent).setup()
        val state = Bundle().also { c.saveInstanceState(it) }
        c.pause().stop().destroy()
        TestApp.install()
        val p = Parcel.obtain().apply { writeBundle(state); setDataPosition(0) }
        val restored = Robolectric.buildActivity(HighlightingActivity::class.java, intent).setup(p.readBundle(javaClass.classLoader))
        controllers += restored
        // Running the held work now delivers the save result only after the restore.
        held.forEach { it.run() }
        TestApp.idle()
        assertEquals(url, web(restored.get()).url)
    }

    @Test
    fun aSummaryItemWithoutColourIsListedAndTheSummarySerializes() {
        val item = Item(styleItemId = "s1", content = "make reading stick", annotation = Annotation().apply { content = "Kept" })
        val adapter = HighlightListAdapter(RuntimeEnvironment.getApplication()).apply { setDataList(listOf(item)) }
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        // An item without a colour is drawn with the #ffe78d background.
        assertEquals(Color.parseColor("#ffe78d"), (row.itemView.findViewById<View>(R.id.view_highlight_color).background as ColorDrawable).color)
        // writeObject throws if any object reachable from the summary is not Serializable, so
        // reaching the end of the test is the check.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(PageSummaryResponse(items = listOf(item)))
    }

    @Test
    fun closingTheBrowserStopsItsUrlCheckTimer() {
        val home = home()
        // A snapshot of live threads, so that only threads started by opening the browser are
        // counted.
        val before = Thread.getAllStackTraces().keys
        val c = openWeb(home)
        // java.util.Timer names its threads Timer-N by default, so a new thread with that prefix
        // is the browser's URL check timer.
        val timers = Thread.getAllStackTraces().keys.filter { it !in before && it.name.startsWith("Timer-") }
        assertEquals(1, timers.size)
        c.pause().stop().destroy()
        TestApp.idle()
        // Waits up to five seconds for each timer thread to end after destroy.
        timers.forEach { it.join(5000) }
        assertFalse(timers.single().isAlive)
    }
}
