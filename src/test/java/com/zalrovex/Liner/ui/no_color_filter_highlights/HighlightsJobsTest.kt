/*
 * Robolectric tests for the highlights sheet opened from HomeActivity and for the code around it.
 * They cover the sheet's row menus (share, comment, recolour, delete), paging and search, plus
 * rebinding in the highlight adapters, the folder presenter and drag-reordering of colours in
 * highlight settings. page() saves a page and writes its highlights as JSON through
 * App.displayService, and stored() reads the annotations back, so each check compares the screen
 * with saved data. openSheet keeps one HomeActivity per test in home, so a sheet can be dismissed
 * and opened again in the same activity. Row menus open in popup windows that the activity's views
 * do not contain, so menu() finds them in WindowManagerGlobal's root views.
 */
package com.zalrovex.Liner.ui.no_color_filter_highlights

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.android.internal.view.menu.MenuBuilder
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.adapter.EventOnClickHighlightMenu
import com.zalrovex.Liner.adapter.HighlightFolderRootAdapter
import com.zalrovex.Liner.adapter.HighlightedTextListAdapter
import com.zalrovex.Liner.adapter.HighlightedWebSiteAdapter
import com.zalrovex.Liner.adapter.HighlightsHilightedTextAdapter
import com.zalrovex.Liner.adapter.HighlightMenuAction
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.account.AccountFragment
import com.zalrovex.Liner.ui.highlight_root.HighlightRootContract
import com.zalrovex.Liner.ui.highlight_root.HighlightRootPresenter
import com.zalrovex.Liner.ui.hilighting_setting.HighlightingSettingActivity
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import io.reactivex.plugins.RxJavaPlugins
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HighlightsJobsTest {
    /**
     * Set by openSheet on first use or directly by a test; later openSheet calls reuse it.
     */
    private lateinit var home: HomeActivity

    @Before
    fun setUp() = TestApp.install()

    /** A saved page with one yellow highlight per text, stored as the browser stores it. */
    private fun page(url: String, vararg cores: String): Int {
        // A null pageId fails the test at once through the non-null assertion.
        val id = App.displayService.savePage(url, "Android", "en_US", "0.2.0").blockingGet().pageId!!
        // Ids follow "h<pageId>-<index>", so page 7 with two texts gets h7-0 and h7-1. Texts are
        // pasted raw into the JSON, so they must not contain quotes or backslashes.
        val items = cores.mapIndexed { i, c -> """{"id":"h$id-$i","styleOptions":{"backgroundColor":"#ffff8d"},"prev":"","core":"$c","next":"","status":[]}""" }
        App.displayService.updatePageHighlight(id, items.joinToString(",", "[", "]")).blockingGet()
        return id
    }

    /**
     * Fetches up to 100 items and picks the single one with this page id, whose annotation list is
     * in highlight order.
     */
    private fun stored(pageId: Int) = App.displayService.postCollection(100, 0, 0, 0).blockingGet().items!!.single { it.id == pageId }.annotation!!

    private fun openSheet(): NoColorFilterHighlightsFragment {
        if (!::home.isInitialized) home = TestApp.startApp()
        home.findViewById<View>(R.id.iv_highlight).performClick()
        TestApp.idle()
        // Exactly one sheet fragment must be attached; a second open after dismissing still finds
        // only the new one.
        return home.supportFragmentManager.fragments.filterIsInstance<NoColorFilterHighlightsFragment>().single()
    }

    /**
     * Lays the list out 4000 px tall so enough rows become children to be found by text.
     */
    private fun NoColorFilterHighlightsFragment.list() = view!!.findViewById<RecyclerView>(R.id.rv_highlight).also { layout(it, 4000) }
    private fun NoColorFilterHighlightsFragment.texts() = TestApp.visibleTexts(list())

    private fun layout(v: View, height: Int) {
        v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, height)
    }

    private fun NoColorFilterHighlightsFragment.row(text: String): View {
        val rv = list()
        // Rows without the text view are skipped through the nullable lookup. The match must be
        // exact and unique among the laid-out children.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.single { it.findViewById<TextView?>(R.id.tv_highlighted_text)?.text == text }
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * before its children.
     */
    private fun find(v: View, type: Class<out View>): View? = if (type.isInstance(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), type) }.firstOrNull() }

    /** Opens a row's "more" menu and picks an entry in the popup window it shows. */
    private fun NoColorFilterHighlightsFragment.menu(text: String, entry: String) {
        row(text).findViewById<View>(R.id.iv_more).performClick()
        TestApp.idle()
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews").run { isAccessible = true; get(WindowManagerGlobal.getInstance()) } as List<View>
        // Searched newest window first, so the menu just opened wins over older lists.
        val popup = windows.reversed().mapNotNull { find(it, ListView::class.java) as ListView? }.first()
        // The entry's position is found by comparing each adapter item's text with the label.
        popup.performItemClick(null, (0 until popup.count).single { popup.adapter.getItem(it).toString() == entry }, 0)
        TestApp.idle()
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun comment(sheet: NoColorFilterHighlightsFragment, text: String, note: String) {
        sheet.menu(text, "Comment")
        save(note)
    }

    private fun save(note: String) {
        // The latest dialog must be an AlertDialog holding et_comment; a positive click saves the
        // note.
        val d = dialog() as AlertDialog
        d.findViewById<EditText>(R.id.et_comment)!!.setText(note)
        d.getButton(Dialog.BUTTON_POSITIVE).performClick()
        TestApp.idle()
    }

    @Test
    fun highlightsTabShowsEveryHighlightAndLoadsMoreOnScroll() {
        TestApp.signUpAndIn()
        (0..20).forEach { page("https://p$it.example/", "text $it") }
        val sheet = openSheet()
        val rv = sheet.view!!.findViewById<RecyclerView>(R.id.rv_highlight).also { layout(it, 400) }
        assertTrue(TestApp.visibleTexts(sheet.view!!).containsAll(listOf("Highlights", "p20.example", "text 20")))
        // The counts fit two rows per page: 40 for the first 20 pages, 42 once all 21 have loaded.
        assertEquals(40, rv.adapter!!.itemCount)

        // Scrolling far past the end triggers the next page load; idling lets it arrive.
        rv.scrollBy(0, 100_000)
        TestApp.idle()
        assertEquals(42, rv.adapter!!.itemCount)
        assertTrue(sheet.texts().contains("text 0"))
    }

    @Test
    fun shareCommentRecolourDeleteAndSearchFromTheHighlightsTab() {
        TestApp.signUpAndIn()
        val id = page("https://a.example/one", "first text", "second text")
        val sheet = openSheet()
        assertTrue(sheet.texts().containsAll(listOf("a.example/one", "first text", "second text")))

        // Registers a plain-text send target so the share chooser has an activity to resolve.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "share"; name = "Share" } })
        sheet.menu("first text", "Share")
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The newest item's shareId is the one the share link is expected to carry.
        val shareId = App.displayService.postCollection(1, 0, 0, 0).blockingGet().items!![0].shareId
        assertEquals("first text\nSee More: http://share.example/$shareId",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        comment(sheet, "first text", "my note")
        assertEquals("my note", stored(id)[0].annotation!!.content)
        assertTrue(sheet.texts().contains("my note"))
        // Commenting must not end in the error toast.
        assertNotEquals("Something went wrong.", ShadowToast.getTextOfLatestToast())

        sheet.menu("second text", "Change color")
        dialog().findViewById<View>(R.id.rl_mint).performClick()
        TestApp.idle()
        // The stored mint value differs from the shade the row draws, so both are checked
        // separately.
        assertEquals("#a5f2e9", stored(id)[1].styleItemColor)
        assertEquals(Color.parseColor("#7fe5da"), (sheet.row("second text").findViewById<View>(R.id.view_highlight_color).background as ColorDrawable).color)

        sheet.menu("first text", "Delete")
        assertEquals(listOf("second text"), stored(id).map { it.content })
        // Dismissing and reopening reloads the list from the server, proving the delete was saved
        // and not only hidden.
        sheet.dismiss()
        TestApp.idle()
        val again = openSheet()
        assertTrue(again.texts().contains("second text") && !again.texts().contains("first text"))

        // The search icon opens a separate activity that hosts SearchFragment.
        again.view!!.findViewById<View>(R.id.iv_search).performClick()
        val search = TestApp.startNext<NoColorFilterHighlightsSearchActivity>()
        assertTrue(search.supportFragmentManager.fragments.any { it is SearchFragment })
    }

    @Test
    fun freeUserSeesPremiumColoursLockedAndGetsTheStoreNotice() {
        TestApp.signUpAndIn()
        val id = page("https://b.example/", "some text")
        val sheet = openSheet()
        sheet.menu("some text", "Change color")
        val picker = dialog()
        // Free users get a lock view in place of the orange option; tapping it shows a store
        // notice dialog.
        assertEquals(View.GONE, picker.findViewById<View>(R.id.rl_orange).visibility)
        picker.findViewById<View>(R.id.rl_lock_orange).performClick()
        TestApp.idle()
        assertTrue(TestApp.visibleTexts(dialog().window!!.decorView).contains("Exclusively on Samsung Galaxy Apps"))
        // The highlight keeps its original yellow.
        assertEquals("#ffff8d", stored(id)[0].styleItemColor)
    }

    @Test
    fun highlightWithNoColourCanBeCommented() {
        TestApp.signUpAndIn()
        val id = page("https://c.example/", "plain text")
        // Built by hand with no colour, reusing the id scheme from page() so the comment reaches
        // the stored highlight h<id>-0.
        val item = HighlightItem(url = "https://c.example/", styleItemIdChild = "h$id-0", contentChild = "plain text")
        // Calls the menu handler directly with position 1, bypassing the popup.
        openSheet().onClickHighlightMenu(EventOnClickHighlightMenu(item, 1, HighlightMenuAction.COMMENT))
        TestApp.idle()
        save("noted")
        assertEquals("noted", stored(id)[0].annotation!!.content)
    }

    @Test
    fun sharingAHighlightWithNoShareIdDoesNothing() {
        TestApp.signUpAndIn()
        page("https://d.example/", "text")
        // An item with no shareId; the SHARE action must start no activity.
        openSheet().onClickHighlightMenu(EventOnClickHighlightMenu(HighlightItem(contentChild = "text"), 1, HighlightMenuAction.SHARE))
        TestApp.idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun folderPagesLoadForAUserWithNoFoldersAndFailQuietlyWhenSignedOut() {
        // Catches errors RxJava cannot deliver; the handler is cleared before the final assert so
        // it cannot leak into later tests.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        TestApp.signUpAndIn()
        // A view stub that ignores results, so only the presenter's error handling is under test.
        val presenter = HighlightRootPresenter().apply { attachView(object : HighlightRootContract.View {
            override fun initViewPager(pageInfoInFolderResponseList: List<FolderDetailResponse>) {} }) }
        presenter.getFolderInfo()
        TestApp.idle()
        // No "Network" log entry may carry a throwable for a user without folders.
        assertTrue(ShadowLog.getLogsForTag("Network").none { it.throwable != null })
        App.displayService.logout().blockingGet()
        // Signed out, the same call must fail without reaching the global error handler.
        presenter.getFolderInfo()
        TestApp.idle()
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun recycledHighlightRowsShowOnlyTheirOwnItem() {
        val ctx = RuntimeEnvironment.getApplication()
        val parent = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }
        // The first folder has an item and the second has none, so rebinding one holder checks
        // that state from the first bind is reset.
        val folders = HighlightFolderRootAdapter(ctx).apply { setDataList(listOf(FolderDetailResponse(items = listOf(HighlightItem())), FolderDetailResponse())) }
        val card = folders.onCreateViewHolder(parent, 0)
        folders.onBindViewHolder(card, 0)
        card.itemView.layout(0, 0, 1080, 5000)
        // Fires global-layout listeners as if the 5000 px card had been drawn.
        card.itemView.viewTreeObserver.dispatchOnGlobalLayout()
        folders.onBindViewHolder(card, 1)
        // After rebinding to the empty folder, height must be back to WRAP_CONTENT and "see more"
        // hidden.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.itemView.layoutParams.height)
        assertEquals(View.GONE, card.itemView.findViewById<View>(R.id.ll_see_more).visibility)

        val sites = HighlightedWebSiteAdapter(ctx).apply { setDataList(listOf(HighlightItem(annotation = listOf(Annotation(content = "a"))), HighlightItem())) }
        val site = sites.onCreateViewHolder(parent, 0)
        sites.onBindViewHolder(site, 0)
        sites.onBindViewHolder(site, 1)
        // Rebinding to an item without annotations must leave its nested list empty.
        assertEquals(0, site.itemView.findViewById<RecyclerView>(R.id.rv_highlight_content).adapter!!.itemCount)

        val texts = HighlightedTextListAdapter(ctx, HighlightItem()).apply { setDataList(listOf(Annotation(content = "a"), Annotation(content = "b"))) }
        val text = texts.onCreateViewHolder(parent, 0)
        texts.onBindViewHolder(text, 0)
        // A long click may change the first row's state; the rebound second row must still be
        // visible.
        text.itemView.findViewById<View>(R.id.ll_highlight).performLongClick()
        texts.onBindViewHolder(text, 1)
        assertEquals(View.VISIBLE, text.itemView.findViewById<View>(R.id.ll_highlight).visibility)

        val plain = HighlightsHilightedTextAdapter(ctx).apply { setDataList(listOf(Annotation(content = "c"))) }
        val row = plain.onCreateViewHolder(parent, 0).also { plain.onBindViewHolder(it, 0) }
        assertEquals("c", row.itemView.findViewById<TextView>(R.id.tv_highlighted_text).text.toString())
    }

    @Test
    fun gearMenuOpensHighlightSettingsWhereColoursReorderByDrag() {
        TestApp.signUpAndIn()
        home = TestApp.startApp()
        home.findViewById<View>(R.id.iv_setting).performClick()
        TestApp.idle()
        val account = home.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        account.view!!.findViewById<View>(R.id.iv_setting).performClick()
        TestApp.idle()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu as MenuBuilder
        // The entry is chosen by its title and run through performItemAction.
        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Highlight settings" }, 0)
        TestApp.idle()
        val settings = TestApp.startNext<HighlightingSettingActivity>()

        val rv = settings.findViewById<RecyclerView>(R.id.rv_color_order)
        layout(rv, 1500)
        // Reads the colour names at the first six adapter positions.
        fun names() = (0 until 6).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_color_name).text.toString() }
        assertEquals(listOf("Yellow", "Mint", "Orange", "Violet", "Blue", "Pink"), names())

        val handle = rv.getChildAt(0).findViewById<View>(R.id.iv_navigator)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val origin = IntArray(2).also { rv.getLocationInWindow(it) }
        // Window coordinates are turned into list-local ones, 5 px inside the drag handle of the
        // first row.
        val x = at[0] - origin[0] + 5f
        val y = at[1] - origin[1] + 5f
        val rowHeight = rv.getChildAt(0).height
        fun touch(action: Int, dy: Float) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y + dy, 0))
            // Laying out after each event applies any moves the drag caused before the next event.
            layout(rv, 1500)
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        (0..10).forEach { touch(MotionEvent.ACTION_MOVE, rowHeight * it / 4f) }
        // Releasing 2.5 rows down drops Yellow past Mint and Orange, to position 2.
        touch(MotionEvent.ACTION_UP, rowHeight * 2.5f)
        assertEquals(listOf("Mint", "Orange", "Yellow", "Violet", "Blue", "Pink"), names())
    }
}
