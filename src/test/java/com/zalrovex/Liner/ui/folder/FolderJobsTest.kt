/*
 * Robolectric tests for folders: the folders tab, a folder's detail screen, moving pages through
 * ChooseFolderFragment, sharing a folder link, and the trash. Each test signs up a fresh user,
 * seeds data by calling App.displayService directly in startHome's setup block, then launches
 * Splash and Home the way the app does. Results are checked both in the views and against the same
 * service. RecyclerViews get no layout of their own here, so laidOut measures and lays them out
 * before card searches their rows by text. The home field keeps Home's controller, so openFromTab
 * can pause and stop it before taking the next started activity.
 */
package com.zalrovex.Liner.ui.folder

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.ui.choose_folder.ChooseFolderFragment
import com.zalrovex.Liner.ui.folder_detail.FolderDetailActivity
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.splash.SplashActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FolderJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = App.displayService
    /**
     * Assigned by startHome; openFromTab uses it, so startHome must run first.
     */
    private lateinit var home: ActivityController<HomeActivity>

    @Before
    fun setUp() = TestApp.install()

    @Test
    fun foldersTabListsFoldersAndTrashAndCreatesUpToThreeForAFreeUser() {
        // Two trashed pages give the Deleted card "2 Articles", and the two existing folders leave
        // room for exactly one more.
        val h = startHome { trash(save("a", "b")); folder("Work"); folder("Home") }
        val tab = openFolders(h)
        val rv = tab.view!!.findViewById<RecyclerView>(R.id.rv_folder)
        assertTrue(texts(laidOut(rv)).containsAll(listOf("Work", "Home", "Deleted", "2 Articles")))

        tab.view!!.findViewById<View>(R.id.tv_add_folder).performClick(); TestApp.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_title)!!.setText("Read")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); TestApp.idle()
        assertTrue("Read" in texts(laidOut(rv)))
        // Worked count: Work and Home exist, Read becomes the third folder, and the next add
        // attempt below is refused.
        assertEquals(listOf("Work", "Home", "Read"), serverFolders())

        tab.view!!.findViewById<View>(R.id.tv_add_folder).performClick(); TestApp.idle()
        // The same dialog is still the latest one, so no new title dialog opened; the premium-only
        // notice is shown in the tab instead.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(app.getString(R.string.premium_only) in texts(tab.dialog.window!!.decorView))
    }

    @Test
    fun openAFolderShowsItsPagesAndLoadsMoreOnScroll() {
        // 25 pages in one folder: the first load shows 20, and scrolling to the end loads the
        // remaining 5.
        val h = startHome { folder("Work", save(*Array(25) { "p$it" })) }
        val d = openFolder(h, "Work")
        val rv = d.findViewById<RecyclerView>(R.id.rv_folder_detail)
        assertEquals("25 Articles", d.findViewById<TextView>(R.id.tv_article_count).text.toString())
        assertEquals(20, rv.adapter!!.itemCount)
        // A 470-pixel viewport makes the list scrollable, so the large scroll reaches the end and
        // triggers loading more.
        laidOut(rv, 470).scrollBy(0, 1_000_000); TestApp.idle()
        assertEquals(25, rv.adapter!!.itemCount)
    }

    /** A rotation while the folder loads: the new screen shows the same folder, the old one's answer is dropped. */
    @Test
    fun aRecreatedFolderScreenKeepsItsFolder() {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        val h = startHome { folder("Work", save("a")) }
        val d = try {
            // The screen is recreated right after setup, with no idle in between, so the first
            // load is still pending; the error handler is reset in finally even if this throws.
            Robolectric.buildActivity(FolderDetailActivity::class.java, openFolder(h, "Work").intent).setup().recreate().get().also { TestApp.idle() }
        } finally { RxJavaPlugins.setErrorHandler(null) }
        assertEquals("Work", d.findViewById<TextView>(R.id.tv_folder_title).text.toString())
        assertTrue("example.com/a" in texts(laidOut(detailList(d))))
        // The dropped answer of the old instance must not surface as an undelivered RxJava error.
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun renameAFolderInEditMode() {
        val h = startHome { folder("Work") }
        val d = openFolder(h, "Work")
        // The first settings tap enters edit mode, and back then commits the new title without
        // leaving the screen.
        d.findViewById<View>(R.id.iv_setting).performClick()
        d.findViewById<EditText>(R.id.et_folder_title).setText("Reading")
        d.findViewById<View>(R.id.iv_back).performClick(); TestApp.idle()
        assertEquals("Reading", d.findViewById<TextView>(R.id.tv_folder_title).text.toString())
        assertEquals(listOf("Reading"), serverFolders())
        assertFalse(d.isFinishing)
    }

    @Test
    fun deleteAFolderInEditMode() {
        val h = startHome { folder("Work"); folder("Home") }
        val d = openFolder(h, "Work")
        d.findViewById<View>(R.id.iv_setting).performClick()
        // A second settings tap while in edit mode asks to delete the folder; confirming finishes
        // the screen.
        d.findViewById<View>(R.id.iv_setting).performClick(); TestApp.idle()
        confirm()
        assertTrue(d.isFinishing)
        assertEquals(listOf("Home"), serverFolders())
    }

    @Test
    fun shareAFolderLinkThenRemoveIt() {
        val h = startHome { folder("Work") }
        val share = ComponentName("share.app", "share.app.Share")
        // A share target is registered so that the chooser the link icon starts has something to
        // resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(share)
        shadowOf(app.packageManager).addIntentFilterForActivity(share,
                IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        val d = openFolder(h, "Work")
        d.findViewById<View>(R.id.iv_link).performClick(); TestApp.idle()
        confirm()
        // After confirming, the server holds a share link, and the chooser's inner intent must
        // carry that same link as its text.
        val link = serverFolder("Work").shareLink!!
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        d.findViewById<View>(R.id.iv_setting).performClick()
        // In edit mode the link icon removes sharing, which the server reports as isShared 0.
        d.findViewById<View>(R.id.iv_link).performClick(); TestApp.idle()
        assertEquals(0, serverFolder("Work").isShared)
    }

    @Test
    fun moveAPageToAnotherFolderThenUndo() {
        var page = 0
        // Page ids exist only after saving, so the id is captured inside the setup block for the
        // later checks.
        val h = startHome { page = save("a")[0]; folder("Work", listOf(page)); folder("Home") }
        val d = openFolder(h, "Work")
        move(d, "example.com/a", "Home")
        assertEquals(serverFolder("Home").folderId, folderOf(page))
        assertFalse("example.com/a" in texts(detailList(d)))

        // Tapping the visible "Undo" text must send the page back to Work on the server and in the
        // list.
        click(d.window.decorView, "Undo")
        assertEquals(serverFolder("Work").folderId, folderOf(page))
        assertTrue("example.com/a" in texts(detailList(d)))
    }

    /** Home hands its folder items to each sheet: a chosen folder must not stay checked; undo only follows a real move. */
    @Test
    fun chooseFolder_clearsItsMarksAfterAMoveAndOffersUndoOnlyAfterTheServerMoved() {
        lateinit var pages: List<Int>
        val h = startHome { pages = save("a", "b", "c"); folder("Work", pages); folder("Home"); folder("Gone") }
        val d = openFolder(h, "Work")
        move(d, "example.com/a", "Home")
        move(d, "example.com/b", "Home")
        // The second move to Home works only if the sheet no longer keeps Home checked from the
        // first move.
        assertEquals(serverFolder("Home").folderId, folderOf(pages[1]))

        // Gone is deleted on the server behind the app's back; the move to it fails, so page c
        // stays in Work and no "moved" message appears.
        api.deleteFolder(serverFolder("Gone").folderId!!, 1).blockingGet()
        move(d, "example.com/c", "Gone")
        assertEquals(serverFolder("Work").folderId, folderOf(pages[2]))
        assertFalse("Moved to 'Gone' folder" in texts(d.window.decorView))
    }

    /** A sheet whose folder info has no item list still adds a folder; a count the server refuses shows the error. */
    @Test
    fun chooseFolderAddsAFolderWithoutAnItemListAndShowsAFailedCount() {
        val h = startHome { }
        // The folder info carries only a status and no item list; premium status 0 marks a free
        // user.
        ChooseFolderFragment.newInstance(HighlightItem(url = "https://example.com/a"), FolderInfoResponse("success"), premiumStatus = 0).show(h.supportFragmentManager, null)
        TestApp.idle()
        val add = h.supportFragmentManager.fragments.filterIsInstance<ChooseFolderFragment>().last().view!!.findViewById<View>(R.id.tv_add_folder)
        add.performClick(); TestApp.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_title)!!.setText("Read")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); TestApp.idle()
        assertEquals(listOf("Read"), serverFolders())

        // Once logged out, the server refuses the folder count, and tapping add shows the generic
        // error toast.
        api.logout().blockingGet()
        add.performClick(); TestApp.idle()
        assertTrue(ShadowToast.showedToast(app.getString(R.string.something_went_wrong)))
    }

    @Test
    fun foldersTabShowsAFailedCount() {
        val tab = openFolders(startHome { })
        api.logout().blockingGet()
        tab.view!!.findViewById<View>(R.id.tv_add_folder).performClick(); TestApp.idle()
        assertTrue(ShadowToast.showedToast(app.getString(R.string.something_went_wrong)))
    }

    /** The trash, with its count in the singular and its empty state after the last page goes. */
    @Test
    fun trashListsDeletedPagesPutsOneBackAndDeletesOneForGood() {
        lateinit var pages: List<Int>
        // Worked sequence: two trashed pages; putting b back leaves "1 Article"; deleting a for
        // good leaves "0 Article", and the server then lists only page b and an empty trash.
        val h = startHome { pages = save("a", "b"); trash(pages) }
        val d = openTrash(h)
        val count = d.findViewById<TextView>(R.id.tv_article_count)
        assertEquals("2 Articles", count.text.toString())

        menu(card(detailList(d), "example.com/b"), "Put back")
        assertEquals("1 Article", count.text.toString())
        menu(card(detailList(d), "example.com/a"), "Delete permanently")
        assertEquals("0 Article", count.text.toString())
        assertFalse(texts(detailList(d)).any { it.startsWith("example.com/") })

        assertEquals(listOf(pages[1]), api.postCollection(200, 0, 0, 0).blockingGet().items!!.map { it.id })
        assertEquals(0, api.getDeletedPages().blockingGet().itemCount)
    }

    @Test
    fun trashLoadMoreAppendsToTheFirst200() {
        // 201 trashed pages: the first load holds 200, and scrolling to the end appends the last
        // one.
        val h = startHome { trash(save(*Array(201) { "p$it" })) }
        val rv = detailList(openTrash(h))
        assertEquals(200, rv.adapter!!.itemCount)
        laidOut(rv, 470).scrollBy(0, 10_000_000); TestApp.idle()
        assertEquals(201, rv.adapter!!.itemCount)
    }

    // ---- the app as a user runs it ----

    /** Signs a new user in, runs [setup] as that user, then starts the app; Home is kept to stop it later. */
    private fun startHome(setup: () -> Unit): HomeActivity {
        TestApp.signUpAndIn()
        setup()
        // Splash runs first, and the intent it starts is used to build Home, so Home receives
        // whatever extras Splash passes.
        Robolectric.buildActivity(SplashActivity::class.java).setup(); TestApp.idle()
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        TestApp.idle()
        return home.get()
    }

    private fun openFolders(h: HomeActivity): FolderFragment {
        h.findViewById<View>(R.id.iv_folders).performClick(); TestApp.idle()
        return h.supportFragmentManager.fragments.filterIsInstance<FolderFragment>().last()
    }

    private fun openFolder(h: HomeActivity, name: String) = openFromTab(h, name, R.id.cv_normal_folder)
    private fun openTrash(h: HomeActivity) = openFromTab(h, "Deleted", R.id.cv_deleted_folder)

    private fun openFromTab(h: HomeActivity, name: String, cardId: Int): FolderDetailActivity {
        val rv = openFolders(h).view!!.findViewById<RecyclerView>(R.id.rv_folder)
        card(rv, name).findViewById<View>(cardId).performClick(); TestApp.idle()
        // Home is paused and stopped as it would be behind the new screen; TestApp.startNext then
        // builds the detail activity that was started.
        home.pause().stop()
        return TestApp.startNext()
    }

    private fun detailList(d: Activity) = d.findViewById<RecyclerView>(R.id.rv_folder_detail)

    /** Taps a card's folder icon and picks [target] in the sheet. */
    private fun move(d: FolderDetailActivity, title: String, target: String) {
        card(detailList(d), title).findViewById<View>(R.id.iv_folder_icon).performClick(); TestApp.idle()
        val sheet = d.supportFragmentManager.fragments.filterIsInstance<ChooseFolderFragment>().last()
        card(sheet.view!!.findViewById(R.id.rv_content_list), target).findViewById<View>(R.id.rl_folder_section).performClick()
        TestApp.idle()
    }

    /** Opens a card's menu and picks [title] in the popup. */
    private fun menu(card: View, title: String) {
        card.findViewById<View>(R.id.iv_menu).performClick(); TestApp.idle()
        // Scans the window roots from newest to oldest and takes the first ListView found, which
        // is the popup just opened.
        val list = rootViews().asReversed().mapNotNull { find(it, ListView::class.java) }.first()
        // Clicks the position whose adapter item reads exactly as the title; first() throws if no
        // item matches.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }, 0)
        TestApp.idle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); TestApp.idle()
    }

    private fun click(root: View, text: String) {
        // Collects a view and all its descendants depth-first, with each group listed before its
        // children.
        fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
        // Clicks the first shown TextView whose text matches exactly; first() throws if none does.
        all(root).first { it is TextView && it.isShown && it.text.toString() == text }.performClick(); TestApp.idle()
    }

    /**
     * A 320-wide, 3000-tall layout by default, so that every row of a short list exists as a child
     * for card to search.
     */
    private fun laidOut(rv: RecyclerView, height: Int = 3000) = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, height)
    }

    private fun card(rv: RecyclerView, text: String): View =
            laidOut(rv).let { (0 until it.childCount).map(it::getChildAt).first { row -> text in texts(row) } }

    private fun texts(v: View) = TestApp.visibleTexts(v)

    private fun rootViews(): List<View> {
        val g = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        return (g.getDeclaredField("mViews").apply { isAccessible = true }.get(g.getMethod("getInstance").invoke(null)) as List<View>).toList()
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when there is
     * none.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    // ---- the user's data, through the app's own service ----

    private fun save(vararg names: String) = names.map { api.savePage("https://example.com/$it", "Android", "en", "0.2.0").blockingGet().pageId!! }
    /**
     * The given pages then show under the Deleted card, which the trash tests rely on.
     */
    private fun trash(pages: List<Int>) { api.deleteHighlightedPage(ArrayList(pages), 0, 2).blockingGet() }
    private fun folder(name: String, pages: List<Int> = emptyList()) {
        api.createFolder(name).blockingGet()
        // shiftFolder needs the new folder's id, which is looked up by name after creation; it is
        // skipped for an empty page list.
        if (pages.isNotEmpty()) api.shiftFolder(ArrayList(pages), serverFolder(name).folderId!!).blockingGet()
    }
    /**
     * Takes the first emission of the folder list and keeps only the folder names, in server
     * order.
     */
    private fun serverFolders() = api.getFolderList().blockingFirst().items!!.map { it.folderName }
    private fun serverFolder(name: String) = api.getFolderList().blockingFirst().items!!.first { it.folderName == name }
    /**
     * first() throws if the page is not in the collection listing, so a missing page fails the
     * check outright.
     */
    private fun folderOf(page: Int) = api.postCollection(200, 0, 0, 0).blockingGet().items!!.first { it.id == page }.folderId
}
