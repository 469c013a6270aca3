/*
 * A full-height bottom-sheet dialog for searching highlighted pages by typed or spoken text, with
 * a history of past queries and a paged list of results. onCreate reads the user id and builds the
 * presenter and both adapters, and onViewCreated wires every view. Pressing Enter or picking a
 * history entry calls search(). search() saves the query to Realm, refreshes the history list,
 * swaps in the result toolbar and asks the presenter for the first page. The presenter answers
 * through the SearchContract.View callbacks, which fill highlightItemList for the result adapter.
 * EventBus handlers are live only between onStart and onStop, and micOrClose decides what the mic
 * button does.
 */
package com.zalrovex.Liner.ui.search

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.speech.RecognizerIntent
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventDeleteHighlightedPage
import com.zalrovex.Liner.adapter.HomeContentAdapter
import com.zalrovex.Liner.adapter.OnClickSearchHistoryItemEvent
import com.zalrovex.Liner.adapter.SearchQueryHistoryListAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.realmdb.RealmHelper
import com.zalrovex.Liner.ui.choose_folder.EventShowUndoShiftFolder
import com.zalrovex.Liner.ui.home.EventOnKeyboardStatusChanged
import com.zalrovex.Liner.util.EndlessScrollListener
import com.zalrovex.Liner.util.SharedPreferenceUtil
import com.zalrovex.Liner.util.extension.dpToPx
import com.zalrovex.Liner.util.extension.requireView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : BottomSheetDialogFragment(), SearchContract.View {

    /**
     * Request code for the speech recognizer; onActivityResult reads results only when it matches.
     */
    private val REQUEST_CODE = 1000
    /**
     * Root view set in onCreateView; hideKeyboard takes its window token from it, so nothing may
     * call hideKeyboard before onCreateView runs.
     */
    private lateinit var v: View
    /**
     * Backing list handed to the result adapter; a first page replaces its contents and each
     * further page appends to it.
     */
    private val highlightItemList = mutableListOf<HighlightItem>()
    /**
     * Starts false, so the cursor stays hidden until the first tap on the search box sets it true.
     */
    private var searchCursorVisibility = false
    var userId: Int = 0
    /**
     * 0 means the button shows the mic icon and starts voice input; 1 means it shows the close
     * icon and clears the text. afterTextChanged and the background touch handler set it.
     */
    private var micOrClose = 0
    private var listener: SearchFragmentInteractionListener? = null
    /**
     * Last query submitted with the Enter key or taken from a history entry.
     */
    var searchWord = ""
    private var queryListAdapter: SearchQueryHistoryListAdapter? = null
    private var adapter: HomeContentAdapter? = null
    /**
     * Result offset: a first page sets it to resultCount + 1 and each later page adds its
     * resultCount. For example, 20 results give 21, and a further 20 give 41.
     */
    var startOffset = 0
    private var endlessScrollListener: EndlessScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            userId = SharedPreferenceUtil(it).getUserId()
        }
        // The presenter is created and attached here, before any view exists, because every later
        // search and delete goes through it.
        presenter = SearchPresenter(context!!)
        presenter.attachView(this)

        adapter = context?.let { HomeContentAdapter(it, TAG) }
        queryListAdapter = context?.let { SearchQueryHistoryListAdapter(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment has already built its dialog by the time onCreateView runs, so the show
        // listener can be attached here.
        dialog!!.setOnShowListener(OnCreateViewShowListener())
        v = inflater.inflate(R.layout.fragment_search, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every setup step finds views through requireView(), so they can only run once the view
        // exists; both adapters were already built in onCreate.
        setupFolderRecyclerView()
        setupSearchEditText()
        setupSearchQueryHistoryRecyclerView()
        setupBackButton()
        setupMicButton()
        setupSearchResultBackButton()
        setupSearchResultToolbarSpace()
    }

    override fun onStart() {
        super.onStart()
        // Registration is limited to onStart–onStop because the @Subscribe handlers change views
        // and start searches.
        EventBus.getDefault().register(this)
        // super.onStart() shows the dialog, so the design_bottom_sheet container can be found only
        // after that call.
        setupExpandMatchParentScreen()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Every dismissal is logged with this same action, including the one from the back
        // button's dismiss().
        App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH, AnalyticsConst.CLOSE_SWIPE_DOWN)
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH)
        val searchEditText = requireView().findViewById<AppCompatEditText>(R.id.et_search)
        // The cursor is hidden again on each resume and comes back only when the search box is
        // tapped.
        searchEditText.isCursorVisible = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from useSpeechRecognizer is handled. The first match is put
        // into the search box, which runs afterTextChanged, but no search starts until Enter is
        // pressed.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            if (matches?.size!! > 0) {
                requireView().findViewById<AppCompatEditText>(R.id.et_search).setText(matches!![0])
            }
        }
    }

    /**
     * The host activity must implement SearchFragmentInteractionListener; otherwise attaching
     * throws ClassCastException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (activity is SearchFragmentInteractionListener) {
            listener = activity as SearchFragmentInteractionListener
        } else {
            throw ClassCastException("activityがInteractionListenerを実装していません")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The presenter drives the progress bar through this method and hideRefreshLayout during
     * loading.
     */
    override fun showRefreshLayout() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideRefreshLayout() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    lateinit var presenter: SearchContract.Presenter

    /**
     * A marker interface with no members; onAttach only checks that the host implements it.
     */
    interface SearchFragmentInteractionListener

    /**
     * Two steps open the sheet at full height: the bottom sheet's height is set to MATCH_PARENT,
     * and after layout the peek height is set to the measured height so the sheet opens fully
     * expanded.
     */
    private fun setupExpandMatchParentScreen() {
        // design_bottom_sheetの高さをMatchParentにする
        val d = dialog
        if (d != null) {
            val bottomSheet: FrameLayout = d.findViewById(R.id.design_bottom_sheet)
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // レイアウト後の高さをpeekHeightに設定する
        val v = requireView()
        // Posting waits until the layout pass, so measuredHeight holds the real height. The parent
        // of the fragment view is the bottom-sheet container, whose CoordinatorLayout params carry
        // the BottomSheetBehavior.
        v.post(object : Runnable {
            override fun run() {
                val parent = v.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as BottomSheetBehavior<*>
                behavior.peekHeight = v.measuredHeight
            }
        })
    }

    private fun setupFolderRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_result_content)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        // The scroll listener is kept in a field so that showFirstVersion2Result can reset its
        // previous total for each new search.
        endlessScrollListener = ResultScrollListener(recyclerView, linearLayoutManager, this, linearLayoutManager)
        recyclerView.addOnScrollListener(endlessScrollListener!!)
    }

    private fun setupBackButton() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismiss()
        }
    }

    private fun setupMicButton() {
        requireView().findViewById<ImageView>(R.id.iv_mic).setOnClickListener {
            // One button, two roles, chosen by micOrClose. Clearing the text fires
            // afterTextChanged, which sets micOrClose back to 0 and puts the mic icon back.
            if (micOrClose == 0) {
                useSpeechRecognizer()
            } else if (micOrClose == 1) {
                requireView().findViewById<AppCompatEditText>(R.id.et_search).setText("")
            }
        }
    }


    private fun setupSearchEditText() {
        requireView().findViewById<AppCompatEditText>(R.id.et_search).isCursorVisible = searchCursorVisibility

        // A tap on the box logs the event, turns the cursor on and shows the history list.
        requireView().findViewById<AppCompatEditText>(R.id.et_search).setOnClickListener {
            App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH, AnalyticsConst.SEARCHBOX)
            searchCursorVisibility = true
            requireView().findViewById<AppCompatEditText>(R.id.et_search).isCursorVisible = searchCursorVisibility
            showHistory()
        }

        requireView().findViewById<AppCompatEditText>(R.id.et_search).setOnKeyListener { _: View, keyCode: Int, event: KeyEvent? ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchWord = requireView().findViewById<AppCompatEditText>(R.id.et_search).text.toString()
                if (!searchWord.isBlank()) {
                    search(searchWord)
                    hideKeyboard()
                }
                true
            } else {
                false
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit queries Realm again with the current text, so the history list
                // narrows as the user types.
                val searchQueryHistoryList = RealmHelper().getSearchQueryHistoryListByWord(userId, requireView().findViewById<AppCompatEditText>(R.id.et_search).text.toString())
                queryListAdapter?.setDataList(searchQueryHistoryList)

                val isNotEmpty = !requireView().findViewById<AppCompatEditText>(R.id.et_search).text.toString().isBlank()
                // Whitespace-only text counts as empty, so "  " keeps the mic icon and micOrClose
                // at 0.
                if (isNotEmpty) {
                    micOrClose = 1
                    requireView().findViewById<ImageView>(R.id.iv_mic).setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.ic_close) })
                } else {
                    micOrClose = 0
                    requireView().findViewById<ImageView>(R.id.iv_mic).setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.ic_mic) })
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // A touch on the background outside the focused search box clears focus, cursor, history
        // and keyboard, and sets the button back to mic even if text remains. The handler returns
        // false, so the touch still reaches other handlers.
        requireView().findViewById<RelativeLayout>(R.id.ll_background).setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (requireView().findViewById<AppCompatEditText>(R.id.et_search).isFocused) {
                    val outRect = Rect()
                    requireView().findViewById<AppCompatEditText>(R.id.et_search).getGlobalVisibleRect(outRect)
                    // rawX and rawY are screen coordinates, the same space as
                    // getGlobalVisibleRect.
                    if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        micOrClose = 0
                        requireView().findViewById<AppCompatEditText>(R.id.et_search).clearFocus()
                        requireView().findViewById<AppCompatEditText>(R.id.et_search).isCursorVisible = false
                        hideHistory()
                        requireView().findViewById<ImageView>(R.id.iv_mic).setImageDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.ic_mic) })
                        hideKeyboard()
                    }
                }
            }
            false
        }
    }

    private fun hideKeyboard() {
        // Skipped when the fragment has no context.
        if (context != null) {
            val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun search(query: String) {
        activity?.let {
            // The user id is read again on each search rather than taken from the value stored in
            // onCreate.
            userId = SharedPreferenceUtil(it).getUserId()
        }
        RealmHelper().saveSearchQuery(userId, query)
        // The history is filtered by the box's current text, not by query. After a history-item
        // search the box still holds whatever was typed.
        val searchQueryHistoryList = RealmHelper().getSearchQueryHistoryListByWord(userId, requireView().findViewById<AppCompatEditText>(R.id.et_search).text.toString())
        queryListAdapter?.setDataList(searchQueryHistoryList)

        showSearchResultToolbar()

        requireView().findViewById<TextView>(R.id.tv_query_title).text = query
        // The presenter replies through showFirstVersion2Result, which replaces the list and
        // resets startOffset.
        presenter.getFirstVersion2SearchResult(query, 0, 1, userId)
    }

    private fun setupSearchResultBackButton() {
        requireView().findViewById<ImageView>(R.id.iv_back_result).setOnClickListener {
            App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.BACK_BTN)
            // Goes back to the search card without dismissing the dialog; the results stay in the
            // list.
            hideSearchResultToolbar()
        }
    }

    /**
     * Tapping the query title also goes back to the search card, with the cursor hidden until the
     * box is tapped.
     */
    private fun setupSearchResultToolbarSpace() {
        requireView().findViewById<RelativeLayout>(R.id.rl_query_title_space).setOnClickListener {
            App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.SEARCHBOX)
            hideSearchResultToolbar()
            requireView().findViewById<AppCompatEditText>(R.id.et_search).isCursorVisible = false
        }
    }

    /**
     * The result toolbar and the search card are shown one at a time; showSearchResultToolbar and
     * hideSearchResultToolbar swap them.
     */
    private fun showSearchResultToolbar() {
        requireView().findViewById<LinearLayout>(R.id.ll_search_result_toolbar)?.visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.cv_search)?.visibility = View.GONE
    }

    private fun hideSearchResultToolbar() {
        requireView().findViewById<LinearLayout>(R.id.ll_search_result_toolbar)?.visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cv_search)?.visibility = View.VISIBLE
    }

    private fun setupSearchQueryHistoryRecyclerView() {
        // This local userId shadows the field. The history list is filled with all saved queries,
        // and nothing is set up when the activity is null.
        val userId = activity?.let {
            SharedPreferenceUtil(it).getUserId()
        }
        if (userId != null) {
            val searchQueryHistoryList = RealmHelper().getAllSearchQuery(userId)
            queryListAdapter?.setDataList(searchQueryHistoryList)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_search_query_history)
            val context = recyclerView.context
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = queryListAdapter
        }
    }

    /**
     * The divider and the history list are always shown and hidden together.
     */
    private fun showHistory() {
        requireView().findViewById<View>(R.id.search_divider_line)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_search_query_history)?.visibility = View.VISIBLE
    }

    private fun hideHistory() {
        requireView().findViewById<View>(R.id.search_divider_line)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_search_query_history)?.visibility = View.GONE
    }

    /**
     * Starts the system speech recognizer in free-form mode; its result comes back in
     * onActivityResult under REQUEST_CODE.
     */
    private fun useSpeechRecognizer() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context?.packageName)
        startActivityForResult(intent, REQUEST_CODE)

    }

    override fun showErrorToast(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showFirstVersion2Result(items: MutableList<HighlightItem>, resultCount: Int, timestamp: Long) {
        App.logVisit(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT)
        // For example, resultCount 20 gives startOffset 21. The scroll listener's previous total
        // is reset so endless scrolling counts from the new list.
        startOffset = resultCount + 1
        endlessScrollListener?.refreshPreviousTotal()
        // Clearing before adding makes the list hold only this page; the adapter always receives
        // the same list object.
        highlightItemList.clear()
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
        hideKeyboard()
    }

    override fun showMoreVersion2SearchResult(
            items: MutableList<HighlightItem>,
            resultCount: Int,
            timestamp: Long
    ) {
        // For example, an offset of 21 plus 20 new results gives 41.
        startOffset += resultCount
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
    }

    override fun showDeletedToast() {
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        // The y offset of 40 dp is converted to pixels, placing the red alert view above the
        // bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, dpToPx(40, context!!))
        toast.duration = Toast.LENGTH_LONG
        val toastView = layoutInflater.inflate(R.layout.view_toast_alert_red, null)
        toast.view = toastView
        toast.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyboardStatusChanged(eventOnKeyboardStatusChanged: EventOnKeyboardStatusChanged) {
        // Keyboard state published elsewhere drives whether the history list is visible.
        if (eventOnKeyboardStatusChanged.showing) {
            showHistory()
        } else {
            hideHistory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickSearchHistoryItem(onClickSearchHistoryItemEvent: OnClickSearchHistoryItemEvent) {
        // A history pick searches with its text directly but does not write that text into the
        // search box.
        searchWord = onClickSearchHistoryItemEvent.text
        hideKeyboard()
        search(searchWord)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUndoShiftFolder(eventShowUndoShiftFolder: EventShowUndoShiftFolder) {
        // The snackbar stays until Undo is tapped or it is dismissed; UndoShiftFolderListener
        // receives this fragment and the event.
        Snackbar
                .make(requireView().findViewById<CoordinatorLayout>(R.id.cl_search_container), "Moved to '" + eventShowUndoShiftFolder.folder.folderName + "' folder", Snackbar.LENGTH_INDEFINITE)
                .setAction("Undo", UndoShiftFolderListener(this, eventShowUndoShiftFolder))
                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteHighlightedPage(eventDeleteHighlightedPage: EventDeleteHighlightedPage) {
        // Deletion is passed to the presenter by page id; this fragment does not change the list
        // here.
        presenter.deleteHighlightedPage(eventDeleteHighlightedPage.pageId)
    }

    companion object {
        /**
         * Also passed to HomeContentAdapter in onCreate.
         */
        val TAG = "SearchFragment"

        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance(): SearchFragment = SearchFragment().apply {
            arguments = Bundle()
        }
    }
}
