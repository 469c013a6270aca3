/*
 * Robolectric tests of the home screen. Each test starts from SplashActivity with a freshly
 * signed-up user and seeds pages, highlights, comments and folders through App.displayService. It
 * then checks the list's visible texts, started intents, toasts, dialogs and what the server holds
 * afterwards. Helpers find a card among the RecyclerView's attached children by a visible text,
 * pick a popup menu item by its title, and refresh by calling the SwipeRefreshLayout listener
 * directly. Every controller started is kept and destroyed newest first after the test.
 */
package com.zalrovex.Liner.ui.home

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.DialogFragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.adapter.FolderAdapter
import com.zalrovex.Liner.adapter.HomeScreenAnnotationAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.model.folder_info.FolderType
import com.zalrovex.Liner.setting.Const
import com.zalrovex.Liner.ui.folder.FolderFragment
import com.zalrovex.Liner.ui.folder_detail.FolderDetailActivity
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.ui.liner_guide.TutorialActivity
import com.zalrovex.Liner.ui.onboarding.OnboardingActivity
import com.zalrovex.Liner.ui.search.SearchFragment
import com.zalrovex.Liner.ui.splash.SplashActivity
import io.reactivex.plugins.RxJavaPlugins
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The tall h1000dp screen lets a small list lay out all its cards as children, which card() needs
 * because it searches only attached children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class HomeJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * The signed-up user's address; tests compare it with the tutorial extra and the mail
     * recipient.
     */
    private lateinit var email: String

    @Before
    fun setUp() {
        email = TestApp.signUpAndIn()
    }

    @After
    fun tearDown() = controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    private fun save(url: String, vararg highlights: String): Int {
        val id = App.displayService.savePage(url, "Android", "en_US", "0.2.0").blockingGet().pageId!!
        // Highlight i gets the id s<i>, the same fixed colour and an empty status; with no
        // highlights the array is [].
        val items = highlights.mapIndexed { i, t -> """{"id":"s$i","styleOptions":{"backgroundColor":"#ffff8d"},"prev":"","core":"$t","next":"","status":[]}""" }
        App.displayService.updatePageHighlight(id, items.joinToString(",", "[", "]")).blockingGet()
        return id
    }

    private fun <T : Activity> start(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        // Fails unless the previous step started exactly this class, then builds the activity from
        // that intent.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { controllers += it; TestApp.idle() }
    }

    private fun startHome(): ActivityController<HomeActivity> {
        // The splash screen is built first; it starts the home screen that start() then builds.
        controllers += Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestApp.idle()
        return start(HomeActivity::class.java)
    }

    private fun rows(home: Activity) = home.findViewById<RecyclerView>(R.id.rv_highlight_folder)
    private fun texts(v: View) = TestApp.visibleTexts(v)
    private fun card(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
    private fun click(v: View) { v.performClick(); TestApp.idle() }

    private fun chooseMenu(card: View, title: String) {
        click(card.findViewById(R.id.iv_menu))
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // Clicks the menu row whose MenuItem title matches, as a tap on that row would.
        list.performItemClick(null, (0 until list.count).first { (list.adapter.getItem(it) as MenuItem).title == title }, 0)
        TestApp.idle()
    }

    /**
     * A depth-first search for a TextView whose text equals t exactly; it returns null when none
     * is found.
     */
    private fun text(v: View, t: String): View? = if (v is TextView && v.text.toString() == t) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { text(g.getChildAt(it), t) }.firstOrNull() }

    private fun pull(home: Activity) = home.findViewById<SwipeRefreshLayout>(R.id.swipe_container).also {
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(it) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestApp.idle()
    }

    private fun browserIntent() = shadowOf(app).nextStartedActivity.also { assertEquals(HighlightingActivity::class.java.name, it.component!!.className) }

    /**
     * The URLs of the first 20 pages in the collection, as the server returns them.
     */
    private fun collectionUrls() = App.displayService.postCollection(20, 0, 0, 0).blockingGet().items!!.map { it.url }

    @Test
    fun homeListShowsCardsWithFolderHighlightsAndComments() {
        val folderId = App.displayService.createFolder("Work").blockingGet().folderId!!
        val a = save("https://example.com/a", "alpha text", "beta text")
        App.displayService.updateComment("https://example.com/a", "s0", "my note").blockingFirst()
        App.displayService.shiftFolder(arrayListOf(a), folderId).blockingGet()
        save("https://example.com/b")
        val home = startHome().get()

        // The two banners come first, then the page saved last; page a appears under its folder
        // name, with each highlight followed by its comment.
        assertEquals(listOf("Welcome to LINER! See how to highlight", "Get LINER for PC: email me the download link",
            "example.com/b", "https://example.com/b", "Work", "example.com/a", "https://example.com/a", "alpha text", "my note", "beta text"),
            texts(rows(home)))
    }

    @Test
    fun pullToRefreshShowsAPageSavedMeanwhile() {
        save("https://example.com/old")
        val home = startHome().get()
        save("https://example.com/new")
        // Once the refresh is done the spinner has stopped and the newly saved page is listed.
        assertFalse(pull(home).isRefreshing)
        assertTrue("example.com/new" in texts(rows(home)))
    }

    @Test
    fun aRefreshTheServerRefusesShowsTheErrorAndStopsTheSpinner() {
        save("https://example.com/a")
        val home = startHome().get()
        // After logout the server refuses the refresh, so the list keeps its old rows.
        App.displayService.logout().blockingGet()
        assertFalse(pull(home).isRefreshing)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.something_went_wrong)))
        assertTrue("example.com/a" in texts(rows(home)))
    }

    @Test
    @Config(qualifiers = "h470dp")
    fun scrollingToTheEndLoadsTheNextPage() {
        (1..23).forEach { save("https://example.com/p$it") }
        val home = startHome().get()
        val list = rows(home)
        // 22 rows: the two banners plus the 20 pages of the first fetch. After scrolling to the
        // end, all 23 pages plus the banners make 25.
        assertEquals(22, list.adapter!!.itemCount)
        list.scrollToPosition(21)
        TestApp.idle()
        assertEquals(25, list.adapter!!.itemCount)
        list.scrollToPosition(24)
        TestApp.idle()
        // The oldest page, p1, is shown only after the second fetch.
        assertTrue("example.com/p1" in texts(list))
    }

    @Test
    fun tappingACardOpensThatPage() {
        val id = save("https://example.com/a", "alpha text")
        val home = startHome().get()
        click(card(rows(home), "example.com/a").findViewById(R.id.rl_website_board))
        val intent = browserIntent()
        assertEquals(id, (intent.getSerializableExtra(HighlightingActivity.ARG_ITEM) as HighlightItem).id)
        // A card opens the browser with type 1 and the page's id.
        assertEquals(1, intent.getIntExtra(HighlightingActivity.ARG_HIGHLIGHTING_TYPE, 0))
    }

    @Test
    fun deleteThenUndoRestoresThePage() {
        save("https://example.com/a")
        save("https://example.com/b")
        val home = startHome().get()
        chooseMenu(card(rows(home), "example.com/a"), "Delete")
        // The delete reaches the server at once and the card leaves the list.
        assertEquals(listOf("https://example.com/b"), collectionUrls())
        assertFalse("example.com/a" in texts(rows(home)))
        assertTrue("Moved to 'Deleted' folder" in texts(home.window.decorView))

        click(text(home.window.decorView, "Undo")!!)
        // Undo puts the page back on the server, listed after b.
        assertEquals(listOf("https://example.com/b", "https://example.com/a"), collectionUrls())
        assertTrue("example.com/a" in texts(rows(home)))
    }

    @Test
    fun shareOpensAChooserWithTheShareLink() {
        save("https://example.com/a")
        val shareId = App.displayService.postCollection(20, 0, 0, 0).blockingGet().items!![0].shareId
        // Registers a plain-text send target so the chooser intent is started.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Send" } })
        val home = startHome().get()
        chooseMenu(card(rows(home), "example.com/a"), "Share")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the share link built from the page's share id.
        assertEquals("http://share.example/$shareId", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun seeMoreExpandsALongCard() {
        // Thirty highlights make the card tall enough to be shortened behind the see-more cover.
        save("https://example.com/long", *Array(30) { "highlighted sentence number $it of a long page" })
        val home = startHome().get()
        val card = card(rows(home), "example.com/long")
        val cover = card.findViewById<View>(R.id.rl_shorten_cover)
        assertEquals(View.VISIBLE, cover.visibility)
        click(card.findViewById(R.id.ll_see_more))
        assertEquals(View.GONE, cover.visibility)
        // Expanding removes the cover and lets the content take its full height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.findViewById<View>(R.id.cl_content).layoutParams.height)
    }

    @Test
    fun aCardCutShortOnRefreshLosesTheSeeMoreCover() {
        save("https://example.com/long", *Array(30) { "highlighted sentence number $it of a long page" })
        val home = startHome().get()
        // Saving the same URL again replaces its thirty highlights with one short one.
        save("https://example.com/long", "short now")
        pull(home)
        assertEquals(View.GONE, card(rows(home), "example.com/long").findViewById<View>(R.id.rl_shorten_cover).visibility)
    }

    @Test
    fun aHighlightWithoutColourIsShownInYellowOnItsCard() {
        val adapter = HomeScreenAnnotationAdapter(app).apply { setDataList(listOf(Annotation(content = "kept"))) }
        val row = adapter.onCreateViewHolder(FrameLayout(app), 0).also { adapter.onBindViewHolder(it, 0) }
        val colour = (row.itemView.findViewById<View>(R.id.view_highlight_color).background as ColorDrawable).color
        // A colourless highlight is drawn in the screen colour of the yellow constant.
        assertEquals(Color.parseColor(Const.getColorForScreen(Const.hexYellow)), colour)
    }

    @Test
    fun aRefreshEndingAfterHomeClosedIsDropped() {
        val errors = mutableListOf<Throwable>()
        // Collects errors RxJava could not deliver; a refresh still running when the home screen
        // is destroyed must not produce one.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val home = startHome()
            HomeFragment.refreshHomeScreen()
            home.pause().stop().destroy()
            TestApp.idle()
        } finally { RxJavaPlugins.setErrorHandler(null) }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun aSaveTheServerRefusesShowsTheError() {
        startHome()
        App.displayService.logout().blockingGet()
        // The save runs after logout, so the server refuses it.
        App.homePresenter!!.savePage("https://example.com/a")
        TestApp.idle()
        assertTrue(ShadowToast.showedToast(app.getString(R.string.something_went_wrong)))
    }

    @Test
    fun emptyListHowToHighlightOpensTheGuide() {
        val home = startHome().get()
        // With no pages, the list shows only the empty state.
        assertEquals(listOf("No articles yet", "How to highlight"), texts(rows(home)))
        click(home.findViewById<RecyclerView>(R.id.rv_highlight_folder).findViewById(R.id.ll_how_to_highlight))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun copiedUrlAddSavesAndOpensThePage() {
        save("https://example.com/a")
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", "read this https://example.com/clip"))
        val home = startHome().get()
        assertTrue("https://example.com/clip" in texts(home.window.decorView))
        click(home.window.decorView.findViewById(R.id.tv_add_btn))
        val intent = browserIntent()
        assertEquals("https://example.com/clip", (intent.getSerializableExtra(HighlightingActivity.ARG_ITEM) as HighlightItem).url)
        // A saved copied URL opens the browser with type 1, the same as a card.
        assertEquals(1, intent.getIntExtra(HighlightingActivity.ARG_HIGHLIGHTING_TYPE, 0))
    }

    @Test
    fun welcomeBannerOpensTheTutorialAndGoHighlightingRemovesIt() {
        save("https://example.com/a")
        val home = startHome().get()
        click(rows(home).findViewById(R.id.fl_welcome))
        val started = shadowOf(home).nextStartedActivityForResult
        // Builds the tutorial from the intent the banner started for a result.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, started.intent).setup().also { controllers += it }.get()
        assertEquals(email, tutorial.intent.getStringExtra(TutorialActivity.ARG_EMAIL))
        click(tutorial.findViewById(R.id.btn_go_highlighting))
        assertTrue(tutorial.isFinishing)
        // Returns the tutorial's result to the home screen, which then drops the welcome banner
        // and keeps the PC banner.
        shadowOf(home).receiveResult(started.intent, shadowOf(tutorial).resultCode, null)
        TestApp.idle()
        val list = texts(rows(home))
        assertFalse("Welcome to LINER! See how to highlight" in list)
        assertTrue("Get LINER for PC: email me the download link" in list)
        assertTrue("example.com/a" in list)
    }

    @Test
    fun aUserWithNoEmailOpensTheTutorialFromTheWelcomeBanner() {
        // A unique id per run, so each test signs in a new user.
        val id = "tw${System.nanoTime()}"
        App.displayService.twitterAuth("twitter:$id", "twitter-secret:$id", id).blockingGet()
        save("https://example.com/a")
        val home = startHome().get()
        click(rows(home).findViewById(R.id.fl_welcome))
        assertEquals(TutorialActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun pcVersionBannerEmailsTheDesktopLink() {
        save("https://example.com/a")
        val home = startHome().get()
        click(rows(home).findViewById(R.id.rl_get_pc_version))
        // Exactly one desktop-link mail went to the user's address.
        assertEquals(listOf("desktop-link to $email"), TestApp.server.mails().filter { it.to == email }.map { it.toString() })
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue("Check your inbox at\n$email" in texts(dialog.window!!.decorView))
        click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        // Confirming the dialog removes the PC version banner.
        assertFalse("Get LINER for PC: email me the download link" in texts(rows(home)))
    }

    @Test
    fun openWebButtonOpensTheInAppBrowser() {
        val home = startHome().get()
        click(home.findViewById(R.id.open_web_btn))
        val intent = browserIntent()
        // The open-web button starts the browser with type 3 and an empty URL.
        assertEquals(3, intent.getIntExtra(HighlightingActivity.ARG_HIGHLIGHTING_TYPE, 0))
        assertEquals("", (intent.getSerializableExtra(HighlightingActivity.ARG_ITEM) as HighlightItem).url)
    }

    @Test
    fun aDeleteInAFolderScreenRefreshesTheCoveredHome() {
        val folderId = App.displayService.createFolder("Work").blockingGet().folderId!!
        App.displayService.shiftFolder(arrayListOf(save("https://example.com/a")), folderId).blockingGet()
        save("https://example.com/b")
        val homeController = startHome()
        val home = homeController.get()
        click(home.findViewById(R.id.iv_folders))
        val folders = home.supportFragmentManager.fragments.first { it is FolderFragment } as DialogFragment
        click(card(folders.view!!.findViewById(R.id.rv_folder), "Work").findViewById(R.id.cv_normal_folder))
        // The home screen is stopped while the folder detail screen covers it, as on a device.
        homeController.pause().stop()
        val detail = start(FolderDetailActivity::class.java).get()
        chooseMenu(card(detail.findViewById(R.id.rv_folder_detail), "example.com/a"), "Delete")
        assertEquals(listOf("https://example.com/b"), collectionUrls())
        // The home screen's folder counts update while it is stopped.
        assertEquals(0, home.folderInfo!!.items!!.single().pageCount)
        // Coming back to the home screen refreshes its list without an error toast.
        homeController.restart().resume()
        TestApp.idle()
        assertFalse("example.com/a" in texts(rows(home)))
        assertFalse(ShadowToast.showedToast(app.getString(R.string.something_went_wrong)))
    }

    @Test
    fun foldersTabOpensWithTheFetchedFoldersAndANullCountReadsZero() {
        App.displayService.createFolder("Work").blockingGet()
        val home = startHome().get()
        home.findViewById<View>(R.id.iv_folders).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val tab = home.supportFragmentManager.fragments.first { it is FolderFragment }
        val list = (tab.arguments!!.getSerializable(FolderFragment.ARG_FOLDER_LIST) as FolderItemList).folderItemList
        // The fetched list has Work followed by two entries with empty names.
        assertEquals(listOf("Work", "", ""), list.map { it.folderName })

        val adapter = FolderAdapter(home).apply { setDataList(listOf(FolderItem(folderName = "X"), FolderItem(folderType = FolderType.Section.DELETED))) }
        val counts = (0..1).map { i ->
            adapter.onCreateViewHolder(FrameLayout(home), adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }
        // A null page count is shown as 0 for normal folders and for the deleted folder.
        assertEquals("0 Article", counts[0].findViewById<TextView>(R.id.tv_page_count_normal).text.toString())
        assertEquals("0 Article", counts[1].findViewById<TextView>(R.id.tv_page_count_deleted).text.toString())
    }

    @Test
    fun aDeleteFromTheSearchSheetIsSentOnce() {
        save("https://example.com/a", "needle")
        save("https://example.com/b")
        val home = startHome().get()
        click(home.findViewById(R.id.iv_search))
        val search = home.supportFragmentManager.fragments.first { it is SearchFragment } as DialogFragment
        val box = search.view!!.findViewById<EditText>(R.id.et_search)
        box.setText("needle")
        // The search box is submitted with a key-down of Enter.
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        TestApp.idle()
        chooseMenu(card(search.view!!.findViewById(R.id.rv_result_content), "example.com/a"), "Delete")
        assertEquals(listOf("https://example.com/b"), collectionUrls())
        assertFalse(ShadowToast.showedToast(app.getString(R.string.something_went_wrong)))
        // The delete reaches the server without an error toast, and the home screen shows no undo
        // snackbar for it.
        assertFalse("Moved to 'Deleted' folder" in texts(home.window.decorView))
    }
}
