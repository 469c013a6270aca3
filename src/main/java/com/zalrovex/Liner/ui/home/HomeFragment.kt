/*
 * Shows the home list of highlighted pages and hands user actions to a presenter, which reports
 * back through the HomeContract.View overrides. onCreate creates the presenter and registers on
 * the EventBus. onViewCreated wires the RecyclerView and pull-to-refresh before it asks for login
 * status and the first page. onResume checks the clipboard and may offer a snackbar. Loaded pages
 * collect in highlightItemList, whose full contents go to the adapter and are reposted as
 * EventItems after every refresh or append. The presenter is stored in the companion object, so
 * the static refreshHomeScreen works only after some instance has run onCreate.
 */
package com.zalrovex.Liner.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventDeleteHighlightedPage
import com.zalrovex.Liner.adapter.EventOnClickGetPcVersion
import com.zalrovex.Liner.adapter.EventOnClickWelcomeToLiner
import com.zalrovex.Liner.adapter.HomeContentAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.FolderContent
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.util.ClipboardHelper
import com.zalrovex.Liner.util.EndlessScrollListener
import com.zalrovex.Liner.util.SharedPreferenceUtil
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.bindOneshotOnGlobalLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : Fragment(), HomeContract.View{

    /**
     * Callbacks the host activity must implement; onAttach throws ClassCastException when it does
     * not.
     */
    interface HomeFragmentListener{
        fun startTutorialActivity(loginStatusResponse: LogInStatusResponse)
        fun startLoginActivity()
    }

    /**
     * Set in onAttach and cleared in onDetach, so calls through it are skipped while the fragment
     * is detached.
     */
    private var homeFragmentListener: HomeFragmentListener? = null

    /**
     * Cleared only by refreshView and appended to by updateHighlightItem and showMoreHighlight;
     * after each change the whole list goes to the adapter.
     */
    private val highlightItemList = mutableListOf<HighlightItem>()

    private var adapter: HomeContentAdapter? = null

    /**
     * Filled by updateUserStatus; until then onClickWelcomeToLiner does nothing.
     */
    private var loginStatus: LogInStatusResponse? = null

    /**
     * Paging cursor: replaced by every refresh or append result and passed back on the next
     * loadMoreHighlight call.
     */
    private var timestamp: Long = 0

    val limit = 20

    /**
     * status and listType are never changed in this class, so every load-more passes 0 for both.
     */
    private var status = 0

    private var listType = 0

    /**
     * Read from the arguments in onCreate; onViewCreated uses it to choose which refreshCollection
     * call to make.
     */
    private var fromTutorial = false

    private var endlessScrollListener: EndlessScrollListener? = null

    /**
     * Last clipboard text offered to the user; the add snackbar appears only when the clipboard
     * holds something different, so the same URL is not offered on every resume.
     */
    private var copiedUrl: String = ""

    private var v: View? = null

    /**
     * Runs once per fragment instance, so the adapter created here is reused if the view is
     * recreated, and the presenter exists before onViewCreated requests data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            fromTutorial = it.getBoolean(ARG_FROM_TUTORIAL, false)
        }
        presenter = HomePresenter(context!!)
        presenter.attachView(this)
        presenter.postLinerVersion("0.1.19")
        // Registered here and unregistered in onDestroy, so the subscribers below stay active
        // while the view is gone.
        EventBus.getDefault().register(this)
        adapter = context?.let{ HomeContentAdapter(it, TAG) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_home, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and refresh listeners are wired before any data request, so presenter results
        // have an adapter and a refresh indicator to update.
        setupFolderRecyclerView()
        setupRefreshLayout()
        presenter.checkLoginStatus()
        if (fromTutorial){
            presenter.refreshCollection(fromTutorial = true)
        } else
            presenter.refreshCollection()
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES)
        Log.d("LDB21", "on resume home fragment")
        // Runs on every resume, so a link copied in another app is noticed on return.
        executeCopiedUrlChecker()
    }

    /**
     * Offers the clipboard text when it is present and differs from copiedUrl. Otherwise (empty
     * clipboard, or the same text as last time) it checks the device model. For example, copying
     * "a" and resuming shows the add snackbar; resuming again with "a" still copied falls through
     * to the model check instead.
     */
    private fun executeCopiedUrlChecker() {
        Log.d("LDB21", "execute copied url checker")
        context?.let {
            val clipboardIsEmpty = ClipboardHelper.readFromClipboard(it) == null
            if (!clipboardIsEmpty
                && copiedUrl != ClipboardHelper.readFromClipboard(context!!)!!){
                copiedUrl = ClipboardHelper.readFromClipboard(context!!)!!
                showAddCopiedUrlSnackbar(copiedUrl)
            }else{
                if (clipboardIsEmpty)
                    Log.d("LDB21", "read from clipboard is null")
                // Samsung devices are pointed to the Galaxy Store version
                if ( Build.MODEL.contains("SM-", ignoreCase = true) || Build.MODEL.contains("GT-", ignoreCase = true) || Build.MODEL.contains("SC-", ignoreCase = true) ) {
                    Log.d("LDB21", "this is samsung device")
                    // The prefixes are matched anywhere in Build.MODEL, ignoring case, and this
                    // branch runs on every resume that has no new clipboard text.
                    showOfficialVersionSnackBar(getString(R.string.galaxy_store_uri))
                }
                else
                    Log.d("LDB21", "this is not samsung device")
            }

        } ?: run{
            Log.d("LDB21", "context is null")
        }
    }

    /**
     * Builds an 8000 ms snackbar on the swipe container, hides its own text, and inserts a custom
     * layout at index 0 with zero padding. The button opens url with ACTION_VIEW, adds a
     * "new_window" extra, and then dismisses the snackbar.
     */
    fun showOfficialVersionSnackBar(url: String){
        val snackbar = Snackbar.make(view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container), "", 8000)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        val snackbarTextView = snackbarLayout.findViewById<TextView>(R.id.snackbar_text)
        snackbarTextView.visibility = View.INVISIBLE
        val snackbarView = layoutInflater.inflate(R.layout.layout_download_official, null)
        val descTextView = snackbarView.findViewById<TextView>(R.id.tv_desc)
        descTextView.text = "Exclusively on Samsung Galaxy Apps"
        val getBtn = snackbarView.findViewById<TextView>(R.id.tv_update_btn)
        getBtn.setOnClickListener {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val b = Bundle()
            b.putBoolean("new_window", true)
            intent.putExtras(b)
            context?.let {
                it.startActivity(intent)
            }
            snackbar.dismiss()
        }
        snackbarLayout.setPadding(0,0,0,0)
        snackbarLayout.addView(snackbarView, 0)
        snackbar.show()
    }

    companion object {

        /**
         * Shared by every instance; each onCreate replaces it, so the static refreshHomeScreen
         * drives the most recently created fragment's presenter. Calling that before any onCreate
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var presenter: HomeContract.Presenter

        val TAG = "HomeFragment"

        val ARG_FROM_TUTORIAL = "from_turorial"

        /**
         * The flag travels in the arguments Bundle, so it is still available in onCreate when the
         * system recreates the fragment.
         */
        fun newInstance(fromTutorial: Boolean = false) = HomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_FROM_TUTORIAL, fromTutorial)
                }
            }

        fun refreshHomeScreen(){
            presenter.refreshCollection()
        }
    }

    /**
     * Events are received from onCreate to onDestroy, so a refresh posted while another screen
     * covers home still reaches it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Checks activity rather than the context parameter; a host that lacks the listener fails
        // here, at attach time.
        if (activity is HomeFragment.HomeFragmentListener){
            this.homeFragmentListener = activity as HomeFragment.HomeFragmentListener
        }else{
            throw ClassCastException("activityがInteractionListenerを実装していません")
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.homeFragmentListener = null
    }

    /**
     * Uses the same custom-snackbar construction as showOfficialVersionSnackBar. Add wraps the URL
     * in a HighlightItem, opens HighlightingActivity with it, and dismisses the snackbar.
     */
    private fun showAddCopiedUrlSnackbar(url: String){
        val snackbar = Snackbar.make(view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container), "", 8000)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        val snackbarTextView = snackbarLayout.findViewById<TextView>(R.id.snackbar_text)
        snackbarTextView.visibility = View.INVISIBLE
        val snackbarView = layoutInflater.inflate(R.layout.layout_add_copied_url, null)
        val urlTextView = snackbarView.findViewById<TextView>(R.id.tv_url)
        urlTextView.text = url
        val addBtn = snackbarView.findViewById<TextView>(R.id.tv_add_btn)
        addBtn.setOnClickListener{
            val highlightItem = HighlightItem(url = url)
            startActivity(
                HighlightingActivity.createIntent(
                    this.context!!,
                    highlightItem,
                    1,
                    true
                )
            )
            snackbar.dismiss()
        }
        snackbarLayout.setPadding(0,0,0,0)
        snackbarLayout.addView(snackbarView, 0)
        snackbar.show()
    }

    private fun setupRefreshLayout(){
        context?.let {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.setColorSchemeColors(ContextCompat.getColor(it, R.color.login_cursor))
        }
        // A pull-to-refresh reloads the collection from the first page.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.setOnRefreshListener {
            presenter.refreshCollection()
        }
    }

    /**
     * Both toggles use safe calls, so they do nothing once the view has been destroyed.
     */
    override fun hideRefreshLayout(){
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = false
    }

    override fun showRefreshLayout(){
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = true
    }

    /**
     * Replaces the list rather than appending to it, scrolls back to the top, and posts the full
     * list to subscribers.
     */
    override fun refreshView(items: MutableList<HighlightItem>, timestamp: Long){
        Log.d("LDB21", "refresh view - home fragment")
        Log.d("LDB21", "items is $items")
        this.timestamp = timestamp
        // Resets the scroll listener's paging state whenever the list starts over from its first
        // page.
        endlessScrollListener?.refreshPreviousTotal()
        highlightItemList.clear()
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
        view?.findViewById<RecyclerView>(R.id.rv_highlight_folder)?.smoothScrollToPosition(0)
        val eventItems = EventItems(highlightItemList)
        EventBus.getDefault().post(eventItems)
    }

    /**
     * Does nothing unless the host is a HomeActivity.
     */
    override fun refreshHighlightTab(items: MutableList<HighlightItem>, timestamp: Long) {
        (activity as? HomeActivity)?.setOnClickHighlightTab(items, timestamp)
    }

    override fun updateUserStatus(logInStatusResponse: LogInStatusResponse){
        loginStatus = logInStatusResponse
    }

    /**
     * Measures the list width once, after the first layout pass, for the adapter. It then installs
     * a vertical layout manager and an endless-scroll listener whose onLoadMore requests limit
     * (20) items with the stored timestamp. Each append therefore uses the cursor returned by the
     * previous response.
     */
    private fun setupFolderRecyclerView(){

        view!!.findViewById<RecyclerView>(R.id.rv_highlight_folder).bindOneshotOnGlobalLayout{
            adapter?.let{
                val width = Util.getViewSize(view!!.findViewById<RecyclerView>(R.id.rv_highlight_folder)).x
                it.setWidth(width)
            }

        }

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        linearLayoutManager.isAutoMeasureEnabled = true
        view!!.findViewById<RecyclerView>(R.id.rv_highlight_folder)?.let{
            it.layoutManager = linearLayoutManager
            it.isNestedScrollingEnabled = false
            // A maximum of 0 for view type 0 means holders of that type are discarded instead of
            // reused.
            it.recycledViewPool.setMaxRecycledViews(0,0)
            it.adapter = adapter
            endlessScrollListener = object: EndlessScrollListener(it.layoutManager as LinearLayoutManager){
                override fun onLoadMore(page: Int) {
                    presenter.loadMoreHighlight(limit, timestamp, listType, status)
                }
            }
            it.addOnScrollListener(endlessScrollListener!!)
        }

    }

    fun removeWelcomeBanner(){
        presenter.hideWelcomeBanner()
    }

    /**
     * Persists the id only while attached to an activity; otherwise the call is dropped.
     */
    override fun updateCurrentLoggedInUserId(userId: Int) {

        activity?.let {
            val prefUtil = SharedPreferenceUtil(it)
            prefUtil.updateUserId(userId)
        }

    }

    /**
     * Appends without clearing and without resetting the scroll listener; showMoreHighlight below
     * does the same.
     */
    override fun updateHighlightItem(items: MutableList<HighlightItem>, timestamp: Long){
        this.timestamp = timestamp
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
        val eventItems = EventItems(highlightItemList)
        EventBus.getDefault().post(eventItems)
    }

    override fun showMoreHighlight(items: MutableList<HighlightItem>, timestamp: Long){
        this.timestamp = timestamp
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
        val eventItems = EventItems(highlightItemList)
        EventBus.getDefault().post(eventItems)
    }

    /**
     * Wraps the page list in FolderContent and posts it to the bus rather than updating this view.
     */
    override fun onReceivedPageInfoList(pageInfoList: MutableList<FolderDetailResponse>){
        EventBus.getDefault().post(EventFolderContent(FolderContent(pageInfoList)))
    }


    /**
     * Dismissing the dialog, whether by OK or otherwise, tells the presenter to hide the
     * download-link banner.
     */
    override fun showSendDesktopDownloadLinkDialog(email: String) {
        context?.let{
            AlertDialog.Builder(it, R.style.SendDesktopDownloadLinkDialogTheme)
                .setTitle("Download Link Sent")
                .setMessage("Check your inbox at\n$email")
                .setPositiveButton("OK", null)
                .setOnDismissListener {
                    presenter.hideSendDesktopDownloadLinkBanner()
                }
                .show()
        }
    }

    override fun startLoginActivity() {
        homeFragmentListener?.let{
            it.startLoginActivity()
        }
    }

    override fun showErrorToast(message: String){
        context?.let{
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The Undo action gives the same pageId back to the presenter.
     */
    override fun showUndoDeleteSnackbar(pageId: Int){
        view?.let {
            Snackbar.make(it, "Moved to 'Deleted' folder",8000).setAction("Undo"){
                presenter.undoDelete(pageId)
            }.show()
        }
    }

    /**
     * ThreadMode.MAIN delivers these bus events on the main thread, so the handlers may touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickGetPcVersion(eventOnClickGetPcVersion: EventOnClickGetPcVersion){
        presenter.sendDesktopDownloadLink()
    }

    /**
     * Event overload of refreshHomeScreen: reloads the login status and the collection, then
     * passes the event on to a HomeActivity host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHomeScreen(eventRefreshHomeScreen: EventRefreshHomeScreen){
        Log.d("LDB21", "refresh home screen - home fragment")
        presenter.checkLoginStatus()
        presenter.refreshCollection()
        (activity as? HomeActivity)?.reloadFolderAndHighlightScreenContent(eventRefreshHomeScreen)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickWelcomeToLiner(eventOnClickWelcomeToLiner: EventOnClickWelcomeToLiner){
        Log.d("LDB21", "on click welcome to liner - home fragment")
        loginStatus?.let{
            homeFragmentListener?.let{ listener ->
                listener.startTutorialActivity(it)
            }
        }
    }

    /**
     * Acts only on events whose fragmentName equals TAG, the tag given to this fragment's adapter,
     * so deletions from lists created with other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteHighlightedPage(eventDeleteHighlightedPage: EventDeleteHighlightedPage){
        if (eventDeleteHighlightedPage.fragmentName == TAG) presenter.deleteHighlightedPage(eventDeleteHighlightedPage.pageId)
    }

}
