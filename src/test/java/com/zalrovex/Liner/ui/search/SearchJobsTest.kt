/*
 * Robolectric tests that drive the app's search screen end to end and check both the views and the
 * stored data. Before each test, setUp calls TestApp.install. Each test then signs a user up and
 * in, and may store pages through App.displayService, each with one highlight. It opens
 * SearchFragment by tapping the search icon on HomeActivity, then types, presses Enter, scrolls or
 * taps. The private extension helpers on SearchFragment reach its text box, result list and
 * history list, and most actions are followed by TestApp.idle() so queued work finishes before the
 * asserts. openSearch sets home, and later steps of the same test read it.
 */
package com.zalrovex.Liner.ui.search

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.ui.choose_folder.ChooseFolderFragment
import com.zalrovex.Liner.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    /**
     * Set only by openSearch, so a test must open the search screen before it uses this.
     */
    private lateinit var home: HomeActivity

    @Before
    fun setUp() = TestApp.install()

    private fun savePages(n: Int, word: String) = (1..n).map {
        val id = App.displayService.savePage("https://example.com/$word/$it", "android", "en", "0.2.0").blockingGet().pageId!!
        App.displayService.updatePageHighlight(id, """[{"id":"s$it","styleOptions":{"backgroundColor":"#ffff00"},"prev":"","core":"about $word $it","next":"","status":0}]""").blockingGet()
        id
    }

    /**
     * Starts the app, taps the search icon and waits; single() fails the test if there is no
     * SearchFragment or more than one.
     */
    private fun openSearch(): SearchFragment {
        home = TestApp.startApp()
        home.findViewById<ImageView>(R.id.iv_search).performClick()
        TestApp.idle()
        return home.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
    }

    private fun SearchFragment.box() = view!!.findViewById<EditText>(R.id.et_search)

    /**
     * Only an ACTION_DOWN Enter event is sent, with no ACTION_UP, and the text is replaced before
     * it.
     */
    private fun SearchFragment.enter(text: String) {
        box().setText(text)
        box().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        TestApp.idle()
    }

    private fun SearchFragment.results() = view!!.findViewById<RecyclerView>(R.id.rv_result_content)

    /** The page urls listed as results, in order. */
    private fun SearchFragment.resultUrls() = TestApp.visibleTexts(results()).filter { it.startsWith("https://") }

    /**
     * Tapping the box shows the history list; only rows that are laid out as children are read.
     */
    private fun SearchFragment.history(): List<String> {
        box().performClick()
        TestApp.idle()
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_search_query_history)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_search_query).text.toString() }
    }

    /**
     * Depth-first search: returns root itself if it matches, otherwise the first match among its
     * children in child order, or null when nothing matches.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * The tests treat the RecyclerView's child at index 2 as the first result card, so anything
     * added or removed before the cards moves it.
     */
    private fun firstCard(search: SearchFragment) = search.results().getChildAt(2)

    @Test
    fun enterSearchesHighlightsAndScrollingLoadsMore() {
        TestApp.signUpAndIn()
        // 23 pages match "kotlin"; the 2 "java" pages must never show up among the results.
        savePages(23, "kotlin")
        savePages(2, "java")
        val search = openSearch()
        search.enter("kotlin")

        val texts = TestApp.visibleTexts(search.view!!)
        // Expects the query, the hit count of 23 and the highlight of the last saved page, "about
        // kotlin 23".
        assertTrue(texts.containsAll(listOf("kotlin", "Search Result : 23", "about kotlin 23")))
        assertEquals(22, search.results().adapter!!.itemCount)

        // The first scroll to the end grows the adapter from 22 to 25 items. The second scroll
        // brings the end into view, where the last two urls are kotlin/2 and kotlin/1, so results
        // run from newest to oldest page.
        search.results().scrollBy(0, 100000)
        TestApp.idle()
        assertEquals(25, search.results().adapter!!.itemCount)
        search.results().scrollBy(0, 100000)
        TestApp.idle()
        assertEquals(listOf("https://example.com/kotlin/2", "https://example.com/kotlin/1"), search.resultUrls().takeLast(2))
    }

    @Test
    fun historyIsNewestFirstFilteredWhileTypingAndTappedToSearchAgain() {
        TestApp.signUpAndIn()
        savePages(1, "kotlin")
        val search = openSearch()
        search.enter("kotlin")
        search.enter("java")
        // Emptying the box makes the history list unfiltered; entering kotlin then java gives java
        // first.
        search.box().setText("")
        assertEquals(listOf("java", "kotlin"), search.history())

        // The partial text "ko" narrows the history to the queries that match it.
        search.box().setText("ko")
        assertEquals(listOf("kotlin"), search.history())

        // Tapping a history row runs that query again and moves it to the top: [java, kotlin]
        // becomes [kotlin, java].
        search.view!!.findViewById<RecyclerView>(R.id.rv_search_query_history).getChildAt(0).performClick()
        TestApp.idle()
        assertEquals("kotlin", search.view!!.findViewById<TextView>(R.id.tv_query_title).text.toString())
        assertEquals(listOf("https://example.com/kotlin/1"), search.resultUrls())
        search.box().setText("")
        assertEquals(listOf("kotlin", "java"), search.history())
    }

    @Test
    fun voiceResultFillsTheBoxAndEnterRunsIt() {
        TestApp.signUpAndIn()
        savePages(1, "kotlin")
        val search = openSearch()
        search.view!!.findViewById<ImageView>(R.id.iv_mic).performClick()
        // The mic must start a speech recognition activity for result.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)

        // Two candidates are returned, and only the first, "kotlin", is expected in the box; the
        // search itself runs only on the later Enter.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("kotlin", "cotton")))
        TestApp.idle()
        assertEquals("kotlin", search.box().text.toString())
        search.box().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        TestApp.idle()
        assertEquals(listOf("https://example.com/kotlin/1"), search.resultUrls())
    }

    @Test
    fun deleteAResultOnceAndMoveAnotherWithUndo() {
        TestApp.signUpAndIn()
        App.displayService.createFolder("Work").blockingGet()
        val folderId = App.displayService.getFolderList().blockingFirst().items!!.single().folderId!!
        val (first, second) = savePages(2, "kotlin")
        val search = openSearch()
        search.enter("kotlin")

        // The first card is kotlin/2, the page saved second, so deleting it leaves only kotlin/1
        // in the results.
        firstCard(search).findViewById<View>(R.id.iv_menu).performClick()
        TestApp.idle()
        // The popup is found as the application's latest popup window, and its items are read from
        // the ListView inside its content.
        val menu = find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, ListView::class.java)!!
        // Finds "Delete" by its label, not its position; single() fails if it is missing or
        // appears twice.
        val delete = (0 until menu.adapter.count).single { menu.adapter.getItem(it).toString() == "Delete" }
        menu.performItemClick(menu.getChildAt(delete), delete, menu.adapter.getItemId(delete))
        TestApp.idle()
        assertEquals(listOf(second), App.displayService.getDeletedPages().blockingGet().items!!.map { it.id })
        assertEquals(listOf("https://example.com/kotlin/1"), search.resultUrls())
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Moved to 'Deleted' folder", (ShadowToast.getLatestToast().view as TextView).text.toString())

        // After the delete, the first card is kotlin/1, so this moves the page saved first.
        firstCard(search).findViewById<View>(R.id.iv_folder_icon).performClick()
        TestApp.idle()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<ChooseFolderFragment>().single()
        val rows = sheet.view!!.findViewById<RecyclerView>(R.id.rv_content_list)
        (0 until rows.childCount).map { rows.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_folder_title)?.text == "Work" }
                .findViewById<View>(R.id.rl_folder_section).performClick()
        TestApp.idle()
        assertEquals(listOf(first), App.displayService.getFolderDetail(folderId, 20, 0).blockingFirst().items!!.map { it.id })

        // The Snackbar is searched inside the fragment's own view; its action undoes the move, so
        // the folder ends up empty.
        val bar = find(search.view!!, Snackbar.SnackbarLayout::class.java)!!
        assertTrue(TestApp.visibleTexts(bar).contains("Moved to 'Work' folder"))
        bar.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
        TestApp.idle()
        // orEmpty covers a folder detail whose items are null once the folder is empty.
        assertEquals(listOf<Int?>(), App.displayService.getFolderDetail(folderId, 20, 0).blockingFirst().items.orEmpty().map { it.id })
    }

    @Test
    fun twoUsersSearchingTheSameWordEachKeepTheirOwnHistory() {
        TestApp.signUpAndIn()
        var search = openSearch()
        search.enter("kotlin")
        search.enter("java")
        // A second sign-up and sign-in happens before the app is opened again; the second user's
        // history must not contain the first user's "java".
        TestApp.signUpAndIn()
        search = openSearch()
        search.enter("kotlin")
        search.box().setText("")
        assertEquals(listOf("kotlin"), search.history())
    }

    @Test
    fun blankEnterStartsNoSearchAndAWordWithNoHitShowsNoResults() {
        TestApp.signUpAndIn()
        savePages(1, "kotlin")
        val search = openSearch()
        // A blank query must leave the result toolbar hidden.
        search.enter("  ")
        assertEquals(View.GONE, search.view!!.findViewById<View>(R.id.ll_search_result_toolbar).visibility)
        // "swift" matches no saved page.
        search.enter("swift")
        assertTrue(TestApp.visibleTexts(search.results()).contains("No results found"))
    }
}
