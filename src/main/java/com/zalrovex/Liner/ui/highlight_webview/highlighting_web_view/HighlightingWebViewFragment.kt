/*
 * Hosts a JavaScript-enabled web view where the user browses pages and creates, recolors, removes
 * and comments on text highlights. On each page load (commit on API 23+, finish below),
 * setupHighlightedPage resets the page state and runs a body-null check. The injection callbacks
 * in this class evaluate the bundled scripts one after another, each starting the next; the last
 * reads page metadata and asks the presenter for page info. That reply imports stored highlights
 * with Lighter.import and requests a page summary. Color taps and comment saves export the
 * highlights with Lighter.export and send them through the presenter, or save the page first when
 * it has no id, while EventBus events drive the color toolbar and a timer polls the URL to
 * redirect pages whose URL contains "/amp".
 */
package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.cielyang.android.clearableedittext.ClearableAutoCompleteTextView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventOnClickHighlight
import com.zalrovex.Liner.adapter.EventOnClickShareHighlight
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.custom_view.EventHideHighlightToolbar
import com.zalrovex.Liner.custom_view.EventShowHighlightToolbar
import com.zalrovex.Liner.custom_view.HighlightingWebView
import com.zalrovex.Liner.custom_view.WebAppInterface
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.highlight_model.HighlightData
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.page_info.PageInfoResponse
import com.zalrovex.Liner.model.page_summary.Item
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse
import com.zalrovex.Liner.setting.Const
import com.zalrovex.Liner.ui.highlight_webview.EventOnActionModeStatusChanged
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.removeDoubleQuotations
import com.zalrovex.Liner.util.extension.requireView

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_highlighting_web_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.text.contains

/**
 * A class for highlighted web view that inherits from Fragment
 */
class HighlightingWebViewFragment : Fragment(), HighlightingWebViewContract.View, View.OnClickListener {

    // components
    private lateinit var v: View

    //presenter
    private lateinit var presenter: HighlightingWebViewContract.Presenter

    // variable
    var highlightData = HighlightData()
    /**
     * Highlight item from the arguments. An empty url makes onViewCreated open the last visited
     * page instead, and its id seeds initialPageId.
     */
    private var item: HighlightItem? = null
    /**
     * 1 for normal browsing and 2 for the guide step, as the analytics calls in onCreate and the
     * reload, back and forward buttons show; those buttons log nothing for other values. After
     * onCreate it holds getInt's result, which is 0 when the key is missing.
     */
    private var tutorialStatus: Int? = 1
    /**
     * Page id of the item that opened the fragment. setupHighlightedPage copies it into the first
     * page's HighlightData and then sets it to null, so only the first loaded page starts with a
     * known id.
     */
    var initialPageId : Int? = null
    /**
     * Last URL seen by the checkURLChangeByTimer runnable. The empty string means nothing has been
     * recorded yet, and the first non-null web view URL fills it without counting as a change.
     */
    var lastURL: String = ""
    /**
     * Latest summary from the presenter, searched by showHighlightToolbar for the Item behind a
     * tapped highlight; it stays null until the first summary arrives.
     */
    private var pageSummaryResponse: PageSummaryResponse? = null
    /**
     * Id from the last EventShowHighlightToolbar. It is compared as a string with decoded style
     * ids and with summary styleItemId values.
     */
    var tappedHighlightId: String? = null
    private var localHost: String? = null
    private var openGraphImageUrl: String? = null
    /**
     * When true, onPageCommitVisible writes each committed URL to the "last_visit_url" preference.
     * onViewCreated sets it only when the item has an empty url.
     */
    var saveLastURL: Boolean = false
    /**
     * Premium flag from the presenter. In updatePremiumStatus, 0 locks the orange, violet, blue
     * and pink colors and any other value unlocks them.
     */
    private var isPremiumUser = 0
    /**
     * Selects the onClick mode. True means the toolbar was opened for an existing highlight, so
     * color taps change or remove it; false means they highlight the current selection.
     */
    var tappedHighlight = false
    /**
     * Background color of the tapped highlight, or "" when none. onClick compares it with each
     * color, so tapping the highlight's own color removes the highlight.
     */
    var tappedColor: String? = null

    // js files (assets)
    internal var linerJqueryString: String? = null
    /**
     * Asset file names. onCreate reads each into the matching String field, which stays null if
     * the fragment had no context at that point.
     */
    private val linerJquery = "liner_jquery.js"
    private var lighterString: String? = null
    private val lighter = "lighter-0.2.0.min.js"
    private var detectLighterTapString: String? = null
    private val detectLighterTap = "detect_lighter_tap.js"
    /**
     * evaluateJavascript reports the result as JSON text, "true" or "false". setupHighlightedPage
     * hands it to BodyCheckCallback.
     */
    private val bodyNullCheck = "document.body == null"
    internal val checkPDF = "window.location.href.indexOf('.pdf') != -1"
    /**
     * Callers apply removeDoubleQuotations to the JSON-encoded result before using it as a URL.
     */
    private val getCanonicalURL = " document.querySelector('link[rel=\"canonical\"]').href"
    /**
     * Waits for DOM ready through liner_jQuery and then sets -webkit-user-select to auto on every
     * element inside body. It is only evaluated after the jQuery asset in the injection chain.
     */
    private val enableSelection = "liner_jQuery(document).ready(function() { liner_jQuery('body *').css('-webkit-user-select', 'auto') })"
    private var androidString: String? = null
    private val android = "android.js"
    private val documentTitle = "document.title"
    private val locationHostString = "window.location.host"
    /**
     * Both Open Graph scripts call liner_jQuery and read the content attribute, which jQuery gives
     * as undefined when no matching meta tag exists.
     */
    private val openGraphScriptFacebook = "liner_jQuery(\"meta[property='og:image']\").attr('content');"
    private val openGraphScriptTwitter = "liner_jQuery(\"meta[property='twitter:image']\").attr('content');"

    // web view and page state
    private var webView: WebView? = null
    private var previousUrl: String = ""
    /**
     * Filled by WebChromeClient.onReceivedTitle for each page. highlightData.title is read
     * separately by script in LighterTapDetectionCallback.
     */
    private var webTitle: String? = null
    /**
     * Canonical link of the last finished page, read in onPageFinished.
     */
    private var canonicalURL: String? = null
    /**
     * Bound to the main looper. onViewCreated uses it once to run the checkURLChangeByTimer
     * runnable 10 ms after the view is set up.
     */
    private val periodicHandler = Handler(Looper.getMainLooper())
    /**
     * One background thread for the repeating URL check. onDestroy cancels it, and a cancelled
     * Timer cannot schedule again, so startURLCheckTimer runs only once per instance, from
     * onCreate.
     */
    private val urlCheckTimer = Timer()


    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scripts are read once here and reused for every page load. With no context, each let
        // block yields null.
        linerJqueryString = context?.let { Util.getStringFromAsset(it, linerJquery) }
        lighterString = context?.let { Util.getStringFromAsset(it, lighter) }
        detectLighterTapString = context?.let { Util.getStringFromAsset(it, detectLighterTap) }
        androidString = context?.let { Util.getStringFromAsset(it, android) }
        // The item argument is required: the non-null cast throws when it is absent. newInstance
        // always puts it.
        item = arguments?.getSerializable(ARG_ITEM) as HighlightItem
        // getInt gives 0 when the key is absent; newInstance stores 1 unless the caller passes
        // another status.
        tutorialStatus = arguments?.getInt(ARG_TUTORIAL_STATUS)

        // Only the guide flow (status 2) logs a visit to the third guide step here.
        if (tutorialStatus != null) {
            if (tutorialStatus == 2) {
                App.logVisit(screen = AnalyticsConst.GUIDE_STEP3)
            }
        }

        initialPageId = item?.id

        // The presenter is created and attached before checkPremiumUser so that its reply can
        // reach updatePremiumStatus. That method reads views through requireView, so the view must
        // exist when the reply arrives.
        presenter = HighlightingWebViewPresenter()
        presenter.attachView(this@HighlightingWebViewFragment)
        presenter.checkPremiumUser()
        // The timer starts before any view exists. Until onCreateView runs, each tick finds no
        // view and does nothing.
        startURLCheckTimer()

        // Receive Arguments
        this.arguments?.let {
            // An optional "highlightData" argument replaces the default HighlightData. newInstance
            // does not set it, so fragments made there keep the default. savedUrl then starts
            // equal to url.
            highlightData = it.getSerializable("highlightData") as HighlightData? ?: highlightData
            highlightData?.let {
                highlightData?.savedUrl = highlightData?.url
            }
        }
    }

    /**
     * Schedules checkURLChangeByTimer() on the timer thread, first after 300 ms and then every 300
     * ms. That method only posts work to the web view, so the URL handling itself runs on the main
     * thread.
     */
    private fun startURLCheckTimer() {

        Log.d("LDB21", "start url check timer")

        urlCheckTimer.schedule(object : TimerTask() {
            override fun run() {
                checkURLChangeByTimer()
            }
        }, 300, 300)

    }

    /**
     * onCreateView
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_highlighting_web_view, container, false)

        // Set WebView
        webView = v.findViewById(R.id.webview_highlighting)

        // JavaScript must be on for evaluateJavascript, the injected assets and every Lighter call
        // in this class.
        webView?.settings?.javaScriptEnabled = true
        return v
    }

    /**
     * disable navigation
     */
    fun disableNavButton() {
        // Initialize navigation button
        prev.isEnabled = false
        next.isEnabled = false
    }

    /**
     * update navigation
     */
    fun updateNavButton() {
        // The elvis fallback keeps both buttons disabled while the web view field is unset. This
        // runs on page commit and on page finish, so the buttons follow the history.
        prev.isEnabled = webView?.canGoBack() ?: false
        next.isEnabled = webView?.canGoForward() ?: false
    }

    /**
     * onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Button listeners are attached before the first load. setupWebViewClient must run before
        // loadUrl so that the first page already reaches onPageCommitVisible and onPageFinished.
        setupReloadButton()
        setupBackPageButton()
        setupForwardPageButton()
        setupShareButtonOnBottomToolbar()

        // This local webView shadows the field set in onCreateView. Both refer to the same view,
        // and the prev and next listeners below use the local.
        val webView = requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
        setupWebViewClient(webView)
        setupHighlightColorToolbar()
        // An item with an empty url resumes browsing at the stored last visited URL, and
        // saveLastURL keeps that preference updated on later commits.
        if (item?.url == "") {
            saveLastURL = true
            var lastVisitURL = "https://google.com"
            if (context != null) {
                // The hard-coded first value of lastVisitURL applies only when context is null.
                // getString returns the help-article default when nothing is stored, so the !!
                // holds for this call.
                val pref = context!!.getSharedPreferences("com.zalrovex.Liner", Context.MODE_PRIVATE)
                lastVisitURL = pref.getString(
                    "last_visit_url",
                    "https://support.highlighter.example/hc/en-us/articles/How-to-Highlight-on-Android"
                )!!
            }
            Log.d("LDB21", "initial url: $lastVisitURL")
            requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                .loadUrl(lastVisitURL)
        } else {
            // Opening a specific item never overwrites the stored last visited URL.
            saveLastURL = false
            requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                .loadUrl(item?.url)
        }
        hideToolbarWhenTouch()

        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting).webChromeClient =
            object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    webTitle = title
                }

                // Both the bar looked up by id and the synthetic progressBar get the value. At 100
                // the bar and its frame are hidden and below 100 they are shown, so a reload that
                // reports 40 makes them visible again.
                override fun onProgressChanged(view: WebView, progress: Int) {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar)?.progress = progress
                    progressBar.progress = progress
                    if (progress == 100) {
                        progressBar.visibility = View.GONE
                    } else {
                        progressBar.visibility = View.VISIBLE
                    }

                    if (progress == 100) {
                        requireView().findViewById<FrameLayout>(R.id.fl_progress_bar)?.visibility =
                            GONE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_progress_bar)?.visibility =
                            VISIBLE
                    }

                }
            }

        // Initialize navigation button
        disableNavButton()

        // Setting event for button
        prev.setOnClickListener(View.OnClickListener { webView?.goBack() })
        next.setOnClickListener(View.OnClickListener { webView?.goForward() })

        Log.d("Handler", "handler not called")

        // Runs the URL check once, shortly after the view exists. The runnable does not post
        // itself again, so the repeated checks come from urlCheckTimer.
        periodicHandler.postDelayed(checkURLChangeByTimer, 10)

        // highlightData.pageId is null here unless a "highlightData" argument supplied one. The
        // count comes back through showHighlightCount.
        presenter?.getHighlightCount(highlightData?.pageId)
    }

    /**
     * showHighlightCount
     */
    override fun showHighlightCount(count: String) {
        headerTitle.text = "$count"
    }

    override fun onStart() {
        super.onStart()
        // @Subscribe handlers receive events only between onStart and onStop, so toolbar events
        // posted while the fragment is stopped do not reach it.
        EventBus.getDefault().register(this@HighlightingWebViewFragment)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this@HighlightingWebViewFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the 300 ms polling. Ticks between onDestroyView and this call find no view and do
        // nothing.
        urlCheckTimer.cancel()
    }

    override fun updatePremiumStatus(premiumStatus: Int) {
        Log.d("LDB32", "updatedPremiumStatus($premiumStatus)")
        isPremiumUser = premiumStatus

        // Yellow and mint are never toggled here, so every user can use them. The other four swap
        // places with lock icons, whose clicks go to showGalaxyStoreSnackbar.
        if(isPremiumUser == 0){
            requireView().findViewById<ImageView>(R.id.iv_orange_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_violet_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_blue_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_pink_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_lock_orange_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_lock_violet_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_lock_blue_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_lock_pink_toolbar).visibility = VISIBLE
        } else{
            requireView().findViewById<ImageView>(R.id.iv_orange_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_violet_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_blue_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_pink_toolbar).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_lock_orange_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_lock_violet_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_lock_blue_toolbar).visibility = GONE
            requireView().findViewById<ImageView>(R.id.iv_lock_pink_toolbar).visibility = GONE
        }
    }

    private fun setupShareButtonOnBottomToolbar() {
        requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Sharing needs a shareId, which onReceivePageInfo copies from page info. Before
                // that reply, or when page info carries none, the click posts nothing.
                highlightData.shareId?.let { EventBus.getDefault().post(EventOnClickShareHighlight(it)) }

                // On API 23+ the toolbar is shown by action-mode events and hidden by these
                // handlers. Below 23, hideToolbarWhenTouch hides it on web view clicks.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = GONE
                }

            }

        })
    }

    /**
     * Prefills the dialog from the tapped summary Item: its text, its color mapped through
     * Const.getColorForScreen, and its existing annotation, with the cursor placed after the last
     * character.
     */
    private fun showCommentDialog(tappedItem: Item) {

        val dialogEditTextLayout = layoutInflater.inflate(R.layout.dialog_edit_comment, null)

        dialogEditTextLayout.findViewById<TextView>(R.id.tv_highlighted_text).text = tappedItem.content
        tappedItem.styleItemColor?.let { dialogEditTextLayout.findViewById<View>(R.id.view_highlight_color).setBackgroundColor(Color.parseColor(Const.getColorForScreen(it))) }
        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).setText(tappedItem.annotation?.content)
        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).setSelection(dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).length())
        // With no context the builder chain yields null and no dialog appears.
        // setCancelable(false) leaves Save and Cancel as the only ways to close it.
        val alertDialog = context?.let {
            AlertDialog.Builder(
                it,
                R.style.SendDesktopDownloadLinkDialogTheme
            )
        }
            ?.setView(dialogEditTextLayout)
            ?.setTitle("Comment")
            ?.setCancelable(false)
            ?.setPositiveButton("Save") { di, i ->

                App.logAction(screen = AnalyticsConst.COMMENT, action = AnalyticsConst.SAVE_BTN)

                // The comment goes to the presenter only when both the page URL and the style item
                // id are known. updateLocalAndServerVariable runs in either case and also exports
                // the current highlights.
                if(highlightData.url != null && tappedItem.styleItemId != null) {
                    presenter.updateComment(
                        highlightData.url!!, tappedItem.styleItemId!!,
                        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).text.toString()
                    )
                }
                updateLocalAndServerVariable()
            }
            ?.setNegativeButton("Cancel", CommentCancelListener)
            ?.create()
        if (alertDialog != null) {
            // The dialog's buttons exist only once it is shown, so their text color is set in the
            // show listener.
            alertDialog.setOnShowListener {

                if(context != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorPrimaryDialog
                            )
                        )
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorPrimaryDialog
                            )
                        )
                }
            }
        }
        alertDialog?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTapOutSideOfHighlightedText(eventHideHighlightToolbar: EventHideHighlightToolbar) {
        // A tap outside any highlight puts onClick back into new-highlight mode and removes the
        // clear mark from the palette.
        tappedHighlight = false
        tappedColor = ""
        resetColorPallette()

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = GONE
        }
    }

    private fun hideToolbarWhenTouch() {

        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {

                // Below API 23 any click on the web view hides the toolbar. From 23 on, this
                // listener changes nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = GONE
                }
            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionModeStatusChanged(eventOnActionModeStatusChanged: EventOnActionModeStatusChanged) {

        // While the address bar has focus, action-mode changes come from selecting its text, so
        // the highlight toolbar is left untouched.
        if(activity is HighlightingActivity) {
            val addressBarEditText = (activity as HighlightingActivity).findViewById<ClearableAutoCompleteTextView>(
                R.id.web_address_bar
            )
            if(addressBarEditText.hasFocus()){
                Log.d("LDB21", "selected text on address bar - on action mode status changed - highlighting web view fragment")
                return
            }
        }
        Log.d("LDB21", "on action mode status changed - highlighting web view fragment")
        // A fresh text selection is not a tapped highlight, so color taps will create a highlight
        // rather than edit one.
        tappedHighlight = false
        tappedColor = ""
        resetColorPallette()

        // status showHighlightToolbar
        if (eventOnActionModeStatusChanged.status) {
            Log.d("LDB21", "show highlight tool bar - on action mode status changed - highlighting web view fragment")
            requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = GONE
        }

        // Comment, share and divider belong to an existing highlight, so they stay hidden for a
        // new selection.
        requireView().findViewById<ImageView>(R.id.iv_comment).visibility = GONE
        requireView().findViewById<ImageView>(R.id.iv_share).visibility = GONE
        requireView().findViewById<View>(R.id.view_divider).visibility = GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showHighlightToolbar(eventShowHighlightToolbar: EventShowHighlightToolbar) {
        Log.d("LDB21", "show highlight tool bar")

        tappedHighlightId = eventShowHighlightToolbar.highlightID

        requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = VISIBLE
        tappedHighlight = true
        tappedColor = ""

        // Requires highlightData.styleItems to be non-null. Decoded ids are compared as strings
        // with the tapped id, and the first match supplies the background color; tappedColor stays
        // "" when nothing matches.
        for (styleData in Util.getDecodedStyleData(highlightData.styleItems!!)) {
            if (styleData.id!!.toString() == tappedHighlightId) {
                tappedColor = styleData.styleOptions?.backgroundColor
                break
            }
        }

        // The summary Item with the same styleItemId is what the comment button edits. It stays
        // null when no summary is loaded or no id matches, and then the comment button opens
        // nothing.
        var tappedItem: Item? = null
        if (pageSummaryResponse?.items != null) {
            for(summaryItem in pageSummaryResponse?.items!!){
                if(summaryItem.styleItemId.toString() == tappedHighlightId){
                    tappedItem = summaryItem
                    break
                }
            }
        }

        tappedColor.logs("naniiro")
        // The reset comes first so that only the tapped color shows its clear icon. For example,
        // tappedColor "#a5f2e9" marks mint, and a mint tap in onClick then removes the highlight.
        // A color outside the six leaves every icon plain.
        resetColorPallette()
        when (tappedColor) {
            "#ffff8d" -> {
                requireView().findViewById<ImageView>(R.id.iv_yellow_toolbar)
                    .setImageResource(R.drawable.ic_oval_clear_yellow)
            }

            "#d9c3ff" -> requireView().findViewById<ImageView>(R.id.iv_violet_toolbar)
                .setImageResource(R.drawable.ic_oval_clear_violet)
            "#a5f2e9" -> requireView().findViewById<ImageView>(R.id.iv_mint_toolbar)
                .setImageResource(R.drawable.ic_oval_clear_mint)
            "#ffd5c8" -> requireView().findViewById<ImageView>(R.id.iv_orange_toolbar)
                .setImageResource(R.drawable.ic_oval_clear_orange)
            "#fecae3" -> requireView().findViewById<ImageView>(R.id.iv_pink_toolbar)
                .setImageResource(R.drawable.ic_oval_clear_pink)
            "#a7e1fb" -> requireView().findViewById<ImageView>(R.id.iv_blue_toolbar)
                .setImageResource(R.drawable.ic_oval_clear_blue)
        }

        requireView().findViewById<ImageView>(R.id.iv_comment).visibility = VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_share).visibility = VISIBLE
        requireView().findViewById<View>(R.id.view_divider).visibility = VISIBLE
        // The listener captures tappedItem and clears it after the first click, so a second
        // comment tap opens nothing until the next EventShowHighlightToolbar sets a new listener.
        requireView().findViewById<ImageView>(R.id.iv_comment)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tappedItem?.let { showCommentDialog(it) }
                    tappedItem = null
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = GONE
                    }
                }
            })

    }

    /**
     * Restores the six plain color icons. Callers run this before marking a tapped color so that
     * no earlier mark remains.
     */
    private fun resetColorPallette() {
        requireView().findViewById<ImageView>(R.id.iv_yellow_toolbar)
            .setImageResource(R.drawable.ic_oval_yellow)
        requireView().findViewById<ImageView>(R.id.iv_pink_toolbar)
            .setImageResource(R.drawable.ic_oval_pink)
        requireView().findViewById<ImageView>(R.id.iv_mint_toolbar)
            .setImageResource(R.drawable.ic_oval_mint)
        requireView().findViewById<ImageView>(R.id.iv_orange_toolbar)
            .setImageResource(R.drawable.ic_oval_orange)
        requireView().findViewById<ImageView>(R.id.iv_violet_toolbar)
            .setImageResource(R.drawable.ic_oval_violet)
        requireView().findViewById<ImageView>(R.id.iv_blue_toolbar)
            .setImageResource(R.drawable.ic_oval_blue)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private fun checkURLChangeByTimer() {

        // Called on the Timer thread; post moves the check onto the main thread. view is null
        // before onCreateView and after onDestroyView, so those ticks are dropped.
        view?.findViewById<HighlightingWebView>(R.id.webview_highlighting)
            ?.post(CheckURLChangeRunnable(this@HighlightingWebViewFragment))

    }

    private fun setupHighlightedPage(webView: WebView?, url: String?) {

        Log.d("LDB21", "set up highlighted page")
        // Returns without touching any state when the view is gone.
        if (view?.findViewById<HighlightingWebView>(R.id.webview_highlighting) == null) return

        // Each page starts with a fresh HighlightData, which drops the previous page's id, style
        // items and shareId.
        highlightData = HighlightData()
        // initialPageId is consumed by the first page only. Later pages start with no page id
        // until onReceivePageInfo supplies one.
        if(initialPageId != null){
            highlightData.pageId = initialPageId
            initialPageId = null
        }

        // The body-null check result goes to BodyCheckCallback together with the web view passed
        // in by the client callback.
        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
            .evaluateJavascript(bodyNullCheck, BodyCheckCallback(this, webView))

        // Arrow icons are refreshed for every page that reaches this setup.
        updatePageArrowButtons()

    }

    private fun setupWebViewClient(webView: WebView) {

        // Exposes a WebAppInterface to page JavaScript under the name "Android". The !! requires
        // the fragment to be attached when the client is set up.
        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting).addJavascriptInterface(
            WebAppInterface(context!!),
            "Android"
        )
        // Highlight setup runs once per load: in onPageCommitVisible on API 23+, and in
        // onPageFinished below that, since WebViewClient.onPageCommitVisible exists only from API
        // 23.
        webView.webViewClient = object : WebViewClient() {

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                Log.d("LDB21", "on page commit visible")
                updateNavButton()

                // The address bar mirrors the committed URL. The activity item's shareId is
                // cleared until page info for the new page sets it again.
                if (activity is HighlightingActivity && url != null) {
                    val addressBarEditText =
                        (activity as HighlightingActivity).findViewById<ClearableAutoCompleteTextView>(
                            R.id.web_address_bar
                        )
                    addressBarEditText.setText(url)
                    (activity as HighlightingActivity).item?.shareId = null
                }

                // import highlights
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setupHighlightedPage(view, url)
                }

                // save last url in preference
                if (saveLastURL) {
                    // Saved with apply, which writes asynchronously. The next fragment opened with
                    // an empty url starts from this URL.
                    if (context != null && url != null) {
                        val editor = context!!.getSharedPreferences("com.zalrovex.Liner", Context.MODE_PRIVATE).edit()
                        editor.putString("last_visit_url", url)
                        editor.apply()
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("LDB21", "on page finished")
                previousUrl = ""
                updateNavButton()
                // The canonical URL is read after every finished load and stored with its JSON
                // quotes removed.
                webView?.evaluateJavascript(getCanonicalURL, object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        canonicalURL = value?.removeDoubleQuotations()
                    }
                })

                // Tells other subscribers that a load has finished; the event carries no URL or
                // data.
                EventBus.getDefault().post(EventOnFinishPageLoad())

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setupHighlightedPage(view, url)
                }
            }



        }
    }

    override fun onReceivePageInfo(pageInfoResponse: PageInfoResponse) {

        // Page info can arrive after the view is gone, and then nothing is logged or stored.
        if (view?.findViewById<HighlightingWebView>(R.id.webview_highlighting) == null) return

        App.logVisit(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES)
        // Page-level analytics need title, URL and page id together. Otherwise only the generic
        // article visit above is logged.
        if(pageInfoResponse.item?.title != null && pageInfoResponse.item?.url != null && pageInfoResponse.item?.pageId != null){
            App.logVisitWebPage(pageInfoResponse.item?.title!!, pageInfoResponse.item?.url!!, pageInfoResponse.item?.pageId!!.toString())
            App.logActionWebPage(pageInfoResponse.item?.title!!, pageInfoResponse.item?.url!!, pageInfoResponse.item?.pageId!!.toString())
        }
        // These assignments store null when the reply has no item. savedUrl, by contrast, is
        // replaced only by a non-null server URL.
        highlightData.pageId = pageInfoResponse.item?.pageId
        highlightData.styleItems = pageInfoResponse.item?.styleItems
        highlightData.shareId = pageInfoResponse.item?.shareId
        // setupDate turns a missing lastUpdateTime into the current date.
        highlightData.highlightTime = setupDate(pageInfoResponse.item?.lastUpdateTime)
        if (pageInfoResponse.item?.url != null) {
            highlightData.savedUrl = pageInfoResponse.item!!.url
        }

        // Gives the activity the page's shareId after onPageCommitVisible cleared it.
        if (activity is HighlightingActivity) {
            (activity as HighlightingActivity).item?.shareId = highlightData.shareId
        }

        // try importing highlights
        if (highlightData.styleItems != null) {
            Log.d("LDB21", "try importing highlights")

            // JSONObject.quote turns the stored style items into a JavaScript string literal,
            // escaping quotes and backslashes so that the data stays inside the literal.
            requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                .evaluateJavascript("Lighter.import(${JSONObject.quote(highlightData.styleItems!!)})",
                    object : ValueCallback<String> {
                        override fun onReceiveValue(res: String?) {
                            val result = res?.removeDoubleQuotations()
                            if (result == null) {
                                Log.d("LDB21", "result is null")
                            } else {
                                Log.d("LDB21", "result - $result")
                            }

                            // get page summary
                            if (highlightData.savedUrl != null) {
                                presenter.getPageSummary(highlightData.savedUrl!!, 0)
                            }
                        }
                    })
        } else {
            Log.d("LDB21", "style items is null. cannot import highlights")
        }

    }



    override fun onReceivePageSummary(pageSummaryResponse: PageSummaryResponse) {
        Log.d("LDB21", "on receive page summary")

        // Kept for showHighlightToolbar's item lookup. The updatingWebPage flag raised in
        // updateLocalAndServerVariable is lowered below once a summary comes back.
        this.pageSummaryResponse = pageSummaryResponse

        EventBus.getDefault().post(EventOnUpdatePageSummary(pageSummaryResponse))

        if (activity is HighlightingActivity) {
            (activity as HighlightingActivity).updatingWebPage = false
        }
    }

    private fun setupDate(timestamp: Long?): String {

        timestamp?.let {
            // The timestamp is divided by 1000 before Date reads it as milliseconds; for example,
            // 5,000,000 becomes 5,000 ms after the epoch. A null timestamp uses the current time.
            // Both branches use the default locale and time zone.
            val date = Date(it/1000)
            val format = SimpleDateFormat("yyyy.MM.dd")
            return format.format(date)
        }

        return SimpleDateFormat("yyyy.MM.dd").format(Date())
    }

    private fun evaluateJavascript(webView: WebView, jsCode: String) {
        // The callback only logs the result, so callers get no success or failure signal.
        webView.evaluateJavascript(jsCode, EvaluateJavascriptCallback())
    }

    private fun setupReloadButton() {
        requireView().findViewById<ImageView>(R.id.iv_load)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Status 1 logs the web view screen and 2 the guide screen, and other values
                    // log nothing. The reload runs in every case.
                    when(tutorialStatus) {
                        1 -> { App.logAction(screen = AnalyticsConst.WEBVIEW, action = AnalyticsConst.PAGEREFRESH_BTN) }
                        2 -> { App.logAction(screen = AnalyticsConst.GUIDE_STEP3, action = AnalyticsConst.PAGEREFRESH_BTN) }
                    }
                    requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting).reload()
                }
            })
    }

    private fun setupBackPageButton() {
        requireView().findViewById<ImageView>(R.id.iv_page_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Without a history entry to return to, nothing happens, not even logging.
                    if (requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                            .canGoBack()
                    ) {
                        when(tutorialStatus) {
                            1 -> { App.logAction(screen = AnalyticsConst.WEBVIEW, action = AnalyticsConst.PAGEBACK_BTN) }
                            2 -> { App.logAction(screen = AnalyticsConst.GUIDE_STEP3, action = AnalyticsConst.PAGEBACK_BTN) }
                        }
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                            .goBack()
                    }
                }
            })

    }

    private fun setupForwardPageButton() {
        requireView().findViewById<ImageView>(R.id.iv_page_forward)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Without a forward history entry, nothing happens, not even logging.
                    if (requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                            .canGoForward()
                    ) {
                        when(tutorialStatus) {
                            1 -> { App.logAction(screen = AnalyticsConst.WEBVIEW, action = AnalyticsConst.PAGEFORWARD_BTN) }
                            2 -> { App.logAction(screen = AnalyticsConst.GUIDE_STEP3, action = AnalyticsConst.PAGEFORWARD_BTN) }
                        }
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                            .goForward()
                    }
                }
            })
    }

    private fun updatePageArrowButtons() {
        // A page with back history gets the black left arrow and otherwise the gray one. With no
        // context the drawable is set to null, and the null checks skip a layout without the arrow
        // view.
        if (requireView().findViewById<ImageView>(R.id.iv_page_back) != null) {
            if (requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                    .canGoBack()
            ) {
                requireView().findViewById<ImageView>(R.id.iv_page_back)
                    .setImageDrawable(
                        if (context != null) ContextCompat.getDrawable(
                            context!!,
                            R.drawable.ic_arrow_left_black
                        ) else null
                    )
            } else {
                requireView().findViewById<ImageView>(R.id.iv_page_back)
                    .setImageDrawable(
                        if (context != null) ContextCompat.getDrawable(
                            context!!,
                            R.drawable.ic_arrow_left_gray
                        ) else null
                    )
            }
        }

        // Same rule for the right arrow, based on forward history.
        if (requireView().findViewById<ImageView>(R.id.iv_page_forward) != null) {
            if (requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting)
                    .canGoForward()
            ) {
                requireView().findViewById<ImageView>(R.id.iv_page_forward)
                    .setImageDrawable(
                        if (context != null) ContextCompat.getDrawable(
                            context!!,
                            R.drawable.ic_arrow_right_black
                        ) else null
                    )
            } else {
                requireView().findViewById<ImageView>(R.id.iv_page_forward)
                    .setImageDrawable(
                        if (context != null) ContextCompat.getDrawable(
                            context!!,
                            R.drawable.ic_arrow_right_gray
                        ) else null
                    )
            }
        }
    }

    private fun setupHighlightColorToolbar() {
        // The fragment's onClick handles all ten icons. updatePremiumStatus shows the four lock
        // icons only to non-premium users.
        requireView().findViewById<ImageView>(R.id.iv_yellow_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_mint_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_orange_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_violet_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_blue_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_pink_toolbar).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_lock_orange_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_lock_violet_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_lock_blue_toolbar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_lock_pink_toolbar).setOnClickListener(this)
    }

    override fun onClick(view: View?) {

        // In edit mode, tapping the color equal to tappedColor runs Lighter.doRemoveStyle() and
        // any other color runs Lighter.doChangeStyle. For example, with tappedColor "#fecae3" a
        // pink tap removes the highlight and a blue tap recolors it to "#a7e1fb".
        if (tappedHighlight) {

            when (view?.id) {
                R.id.iv_yellow_toolbar -> {
                    if (tappedColor == "#ffff8d") {
                        Log.d("LDB21", "delete yellow")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doRemoveStyle()"
                        )
                    } else {
                        Log.d("LDB21", "change to yellow")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doChangeStyle({backgroundColor: \"#ffff8d\"})"
                        )
                    }
                }
                R.id.iv_pink_toolbar -> {
                    if (tappedColor == "#fecae3") {
                        Log.d("LDB21", "delete pink")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doRemoveStyle()"
                        )
                    } else {
                        Log.d("LDB21", "change to pink")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doChangeStyle({backgroundColor: \"#fecae3\"})"
                        )
                    }
                }
                R.id.iv_mint_toolbar -> {
                    if (tappedColor == "#a5f2e9") {
                        Log.d("LDB21", "delete mint")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doRemoveStyle()"
                        )
                    } else {
                        Log.d("LDB21", "change to mint")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doChangeStyle({backgroundColor: \"#a5f2e9\"})"
                        )
                    }
                }
                R.id.iv_orange_toolbar -> {
                    if (tappedColor == "#ffd5c8") {
                        Log.d("LDB21", "delete orange")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doRemoveStyle()"
                        )
                    } else {
                        Log.d("LDB21", "change to orange")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doChangeStyle({backgroundColor: \"#ffd5c8\"})"
                        )
                    }
                }
                R.id.iv_violet_toolbar -> {
                    if (tappedColor == "#d9c3ff") {
                        Log.d("LDB21", "delete violet")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doRemoveStyle()"
                        )
                    } else {
                        Log.d("LDB21", "change to violet")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doChangeStyle({backgroundColor: \"#d9c3ff\"})"
                        )
                    }
                }
                R.id.iv_blue_toolbar -> {
                    if (tappedColor == "#a7e1fb") {
                        Log.d("LDB21", "delete blue")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doRemoveStyle()"
                        )
                    } else {
                        Log.d("LDB21", "change to blue")
                        evaluateJavascript(
                            requireView()
                                .findViewById<HighlightingWebView>(R.id.webview_highlighting),
                            "Lighter.doChangeStyle({backgroundColor: \"#a7e1fb\"})"
                        )
                    }
                }
                R.id.iv_lock_orange_toolbar -> {

                    Log.d("LDB32", "change highlight lock orange")
                    showGalaxyStoreSnackbar()
                }
                R.id.iv_lock_violet_toolbar -> {

                    Log.d("LDB32", "change highlight lock violet")
                    showGalaxyStoreSnackbar()
                }
                R.id.iv_lock_blue_toolbar -> {

                    Log.d("LDB32", "change highlight lock blue")
                    showGalaxyStoreSnackbar()
                }
                R.id.iv_lock_pink_toolbar -> {

                    Log.d("LDB32", "change highlight lock pink")
                    showGalaxyStoreSnackbar()
                }

            }
            // After any tap in edit mode, lock icons included, the toolbar is hidden on every API
            // level.
            requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar)?.visibility = GONE

        } else {
            // New-highlight mode applies Lighter.doHighlight with the chosen color to the current
            // selection. The toolbar stays visible.
            when (view?.id) {
                R.id.iv_yellow_toolbar -> {
                    Log.d("LDB21", "highlight yellow")
                    evaluateJavascript(
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting),
                        "Lighter.doHighlight(\"#ffff8d\")"
                    )
                }
                R.id.iv_pink_toolbar -> {
                    Log.d("LDB21", "highlight pink")
                    evaluateJavascript(
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting),
                        "Lighter.doHighlight(\"#fecae3\")"
                    )
                }
                R.id.iv_mint_toolbar -> {
                    Log.d("LDB21", "highlight mint")
                    evaluateJavascript(
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting),
                        "Lighter.doHighlight(\"#a5f2e9\")"
                    )
                }
                R.id.iv_orange_toolbar -> {
                    Log.d("LDB21", "highlight orange")
                    evaluateJavascript(
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting),
                        "Lighter.doHighlight(\"#ffd5c8\")"
                    )
                }
                R.id.iv_violet_toolbar -> {
                    Log.d("LDB21", "highlight violet")
                    evaluateJavascript(
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting),
                        "Lighter.doHighlight(\"#d9c3ff\")"
                    )
                }
                R.id.iv_blue_toolbar -> {
                    Log.d("LDB21", "highlight blue")
                    evaluateJavascript(
                        requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting),
                        "Lighter.doHighlight(\"#a7e1fb\")"
                    )
                }
                R.id.iv_lock_orange_toolbar -> {

                    Log.d("LDB32", "highlight lock orange")
                    showGalaxyStoreSnackbar()
                }
                R.id.iv_lock_violet_toolbar -> {

                    Log.d("LDB32", "highlight lock violet")
                    showGalaxyStoreSnackbar()
                }
                R.id.iv_lock_blue_toolbar -> {

                    Log.d("LDB32", "highlight lock blue")
                    showGalaxyStoreSnackbar()
                }
                R.id.iv_lock_pink_toolbar -> {

                    Log.d("LDB32", "highlight lock pink")
                    showGalaxyStoreSnackbar()
                }
            }
        }

        // Runs after every click, lock icons included, so the page's current highlights are
        // exported and saved even when nothing changed.
        updateLocalAndServerVariable()

        // Posted right after the save starts; the save itself finishes asynchronously.
        EventBus.getDefault().post(EventOnClickedHighlightColor())

    }

    private fun showGalaxyStoreSnackbar(){
        Log.d("LDB32", "Highlighting WebView -> showGalaxyStore ")
        // With no context nothing is shown. The snackbar is anchored on the highlight toolbar.
        if(context != null) {
            Log.d("LDB32", "Highlighting WebView -> showGalaxyStore->Util ")
            Util.showGalaxySnackbar(requireView().findViewById<RelativeLayout>(R.id.rl_highlight_toolbar), context!!)
        }
    }

    override fun updatePageHighlight(pageId: Int, styleItems: String) {
        // Called from the export callback in updateLocalAndServerVariable with a page id and the
        // exported style items.
        presenter.updatePageHighlight(pageId, styleItems)
    }

    override fun updatePageSummary() {
        // Refreshes the summary for savedUrl and marks the activity's highlights as changed.
        // Without savedUrl only the flag is set.
        if (highlightData.savedUrl != null) {
            presenter.getPageSummary(highlightData.savedUrl!!, 0)
        }

        if (activity is HighlightingActivity) {
            (activity as HighlightingActivity).isHighlightUpdated = true
        }
    }

    @SuppressLint("CheckResult")
    override fun updateLocalAndServerVariable() {

        Log.d("LDB21", "update local and server variable")
        // updatingWebPage stays true from here until onReceivePageSummary, the save error
        // consumer, the null-export branch or the missing-view branch below clears it.
        if (activity is HighlightingActivity) {
            (activity as HighlightingActivity).updatingWebPage = true
        }

        // Without a web view no export can run, so the flag is cleared and nothing is saved.
        if (view?.findViewById<HighlightingWebView>(R.id.webview_highlighting) == null) {
            Log.d("LDB21", "webview_highlighting is null")
            if (activity is HighlightingActivity) {
                (activity as HighlightingActivity).updatingWebPage = false
            }
            return
        }

        // case 1: page was not previously saved on server -> post page
        if (highlightData.pageId == null) {

            // A page with no id is first created on the server through savePage, with the reply
            // handled by PageSavedConsumer. No export happens on this path.
            Log.d("LDB21", "page was not saved before. saving it now.")
            if(highlightData.url != null) {
                // The locale string, such as "en_US", is sent with the fixed "Android" value and
                // the same version string as the lighter asset name.
                val userLang = Locale.getDefault().toString()

                App.displayService.savePage(highlightData.url!!, "Android", userLang, "0.2.0").bind()
                    .subscribe(PageSavedConsumer(this@HighlightingWebViewFragment), object : Consumer<Throwable>{
                        // A failed save only clears the activity's updating flag; no retry is
                        // made.
                        override fun accept(t: Throwable?) {
                            Log.d("LDB21", "save page server error")
                            if (activity is HighlightingActivity) {
                                (activity as HighlightingActivity).updatingWebPage = false
                            }
                        }
                    })
            } else{
                // Without a URL no request is sent.
                Log.d("LDB21", "highlight data url is null")
            }

        }
        // case 2: page was previously saved on server -> update page
        else {
            // 1. save new style items on server
            requireView().findViewById<HighlightingWebView>(R.id.webview_highlighting).evaluateJavascript("Lighter.export()", object: ValueCallback<String>{

                // Lighter.export() returns JSON text. With its quotes removed it becomes the new
                // styleItems, even when it is null.
                override fun onReceiveValue(styleItems: String?) {



                    val decodedStyleItems =
                        styleItems?.removeDoubleQuotations()
                    highlightData.styleItems = decodedStyleItems

                    // update page highlight
                    if (highlightData.pageId != null && decodedStyleItems != null) {
                        // The presenter receives the items only when both a page id and an export
                        // are present. Otherwise the flag is cleared and nothing is sent.
                        Log.d("LDB21", "new style items - $decodedStyleItems")
                        updatePageHighlight(highlightData.pageId!!, decodedStyleItems)
                    } else {
                        Log.d("LDB21", "Lighter.export() is null")
                        Log.d("LDB21", "highlight data - ${highlightData.toString()}")
                        if (activity is HighlightingActivity) {
                            (activity as HighlightingActivity).updatingWebPage = false
                        }
                    }

                }
            })
        }

    }

    /**
     * EvaluateJavascriptCallback class
     */
    private class EvaluateJavascriptCallback : ValueCallback<String> {
        override fun onReceiveValue(receivedValue: String?) {
            receivedValue.apply {
                this?.logs("VALUE JS: ")
            }
            // A null result is logged with a fixed message that names the jQuery asset, whichever
            // script was run.
            if (null == receivedValue) {
                "Error while injecting liner_jquery.js".logs("onReceiveValue: ")
            }
        }
    }

    /**
     * < Java Script related CallBack functions >
     */
    internal inner class LinerJqueryInjectedCallback(private val view: WebView?) : ValueCallback<String> {
        /**
         * First link of the injection chain: the lighter asset runs only after the jQuery asset,
         * and tap detection after lighter. Each link stops when the synthetic web view is gone.
         */
        override fun onReceiveValue(s: String?) {
            Log.d("LDB21", "liner jquery injected")
            if (webview_highlighting == null) return
            webview_highlighting.evaluateJavascript(lighterString, LighterJsInjectedCallback(view))
        }
    }

    private inner class LighterJsInjectedCallback(private val view: WebView?) : ValueCallback<String> {
        override fun onReceiveValue(s: String?) {
            Log.d("LDB21", "lighter js injected")
            if (webview_highlighting == null) return
            webview_highlighting.evaluateJavascript(detectLighterTapString, LighterTapDetectionCallback(view))
        }
    }

    private inner class LighterTapDetectionCallback(private val view: WebView?) : ValueCallback<String> {
        /**
         * Last link of the chain. Selection and the Open Graph scripts call liner_jQuery, so they
         * start only here, after the jQuery asset has been evaluated.
         */
        override fun onReceiveValue(s: String?) {
            Log.d("LDB21", "lighter tap detection script injected")
            if (webview_highlighting == null) return
            webview_highlighting.evaluateJavascript(enableSelection, object : ValueCallback<String> {
                override fun onReceiveValue(s: String?) {
                    Log.d("LDB21", "selection enabled")
                }
            })

            webview_highlighting.evaluateJavascript(documentTitle, object: ValueCallback<String> {
                override fun onReceiveValue(title: String?) {
                    highlightData.title = title?.removeDoubleQuotations()
                }
            })
            // url and savedUrl are set synchronously from the web view, while title, host and
            // image arrive in later callbacks. getPageInfo below therefore runs before those three
            // fields are filled.
            highlightData.url = view?.getUrl()
            highlightData.savedUrl = view?.getUrl()
            if (webview_highlighting == null) return
            webview_highlighting.evaluateJavascript(locationHostString, object: ValueCallback<String> {
                override fun onReceiveValue(host: String?) {
                    highlightData.host = host?.removeDoubleQuotations()
                }
            })

            if (webview_highlighting == null) return
            webview_highlighting.evaluateJavascript(openGraphScriptFacebook, object : ValueCallback<String> {
                override fun onReceiveValue(ogImage: String?) {
                    highlightData.imageUrl = ogImage?.removeDoubleQuotations()
                    // When the Facebook Open Graph script gives null or an empty string (its JSON
                    // text is "null" or "\"\""), the Twitter script runs, and its result replaces imageUrl.
                    if (highlightData.imageUrl.isNullOrEmpty() && webview_highlighting != null) {
                        webview_highlighting.evaluateJavascript(openGraphScriptTwitter, object : ValueCallback<String> {
                            override fun onReceiveValue(ogImage: String?) {
                                highlightData.imageUrl = ogImage?.removeDoubleQuotations()
                            }
                        })
                    }
                }
            })

            // The reply arrives in onReceivePageInfo. pageId is null unless initialPageId was set
            // for this page.
            presenter?.getPageInfo(highlightData.url, highlightData.pageId)
        }
    }

    /**
     * Detects a change of the page URL and redirects AMP pages to their canonical URL
     */
    private val checkURLChangeByTimer = Runnable {
        // The first tick with a URL only records it.
        if(lastURL == "" && webview_highlighting != null && webview_highlighting.url != null) {
            lastURL = webview_highlighting.url
        }
        // A change is any string difference from lastURL, and the new URL is recorded before the
        // substring test. For example, moving from a path ending in /news to one ending in
        // /news/amp triggers the canonical lookup.
        if(webview_highlighting != null && webview_highlighting.url != null && (lastURL != webview_highlighting.url)) {
            Log.d("LDB21", "url change detected")
            Log.d("LDB21", "before - " + lastURL)
            Log.d("LDB21", "after - " + webview_highlighting.url)
            lastURL = webview_highlighting.url
            // The test matches "/amp" anywhere in the URL, not only as a whole path segment.
            if(lastURL.contains("/amp")) {
                Log.d("LDB21", "canonical page")
                webview_highlighting.evaluateJavascript(getCanonicalURL, object: ValueCallback<String>{
                    override fun onReceiveValue(canonicalURL: String?) {
                        var retCanonicalURL = canonicalURL?.removeDoubleQuotations()
                        if (retCanonicalURL != null) {
                            Log.d("LDB21", "get canonical url called")
                            Log.d("LDB21", "canonical url - " + retCanonicalURL)
                            // JSONObject.quote makes the canonical URL a JavaScript string
                            // literal. location.replace loads it without adding a history entry,
                            // and the next tick then sees the new URL as another change.
                            val replaceCanonicalURLString = "window.location.replace(" + JSONObject.quote(retCanonicalURL) + ");"
                            webview_highlighting.evaluateJavascript(replaceCanonicalURLString, object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {
                                    Log.d("LDB21", "url replaced")
                                }
                            })
                        } else {
                            Log.d("LDB21", "get canonical url is null")
                        }
                    }
                })
            } else {
                Log.d("LDB21", "not amp page")
            }


        }
    }

    /**
     * Runs the URL check above on the main thread; the URL check timer posts it to the web view
     */
    private class CheckURLChangeRunnable(private val fragment: HighlightingWebViewFragment) : Runnable {
        /**
         * Calls the Runnable property of the same name, not the timer method, so the check runs
         * directly on the thread that runs this Runnable.
         */
        override fun run() = fragment.checkURLChangeByTimer.run()
    }

    companion object {
        val ARG_ITEM = "item"
        val ARG_TUTORIAL_STATUS = "tutorial_status"

        /**
         * Stores the item and tutorial status under the keys that onCreate reads back.
         */
        fun newInstance(item: HighlightItem, tutorialStatus: Int = 1): HighlightingWebViewFragment {
            val fragment = HighlightingWebViewFragment()
            val args = Bundle()
            args.putSerializable(ARG_ITEM, item)
            args.putInt(ARG_TUTORIAL_STATUS, tutorialStatus)
            fragment.arguments = args
            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHighlight(eventOnClickHighlight: EventOnClickHighlight) {
        // Builds the same dialog as showCommentDialog, but the Item comes from an
        // EventOnClickHighlight and the highlight toolbar is left as it is.
        val tappedItem = eventOnClickHighlight.item
        val dialogEditTextLayout = layoutInflater.inflate(R.layout.dialog_edit_comment, null)

        dialogEditTextLayout.findViewById<TextView>(R.id.tv_highlighted_text).text = tappedItem.content
        tappedItem.styleItemColor?.let { dialogEditTextLayout.findViewById<View>(R.id.view_highlight_color).setBackgroundColor(Color.parseColor(Const.getColorForScreen(it))) }
        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).setText(tappedItem.annotation?.content)
        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).setSelection(dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).length())
        val alertDialog = context?.let {
            AlertDialog.Builder(
                it,
                R.style.SendDesktopDownloadLinkDialogTheme
            )
        }
            ?.setView(dialogEditTextLayout)
            ?.setTitle("Comment")
            ?.setCancelable(false)
            ?.setPositiveButton("Save") { di, i ->

                App.logAction(screen = AnalyticsConst.COMMENT, action = AnalyticsConst.SAVE_BTN)

                // The comment is sent only when the page URL and the style item id are both known.
                // updateLocalAndServerVariable runs either way.
                if(highlightData.url != null && tappedItem.styleItemId != null) {
                    presenter.updateComment(
                        highlightData.url!!, tappedItem.styleItemId!!,
                        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).text.toString()
                    )
                }
                updateLocalAndServerVariable()
            }
            ?.setNegativeButton("Cancel", CommentCancelListener)
            ?.create()
        if (alertDialog != null) {
            // Button colors are applied in the show listener, because the buttons exist only once
            // the dialog is shown.
            alertDialog.setOnShowListener {

                if(context != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorPrimaryDialog
                            )
                        )
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorPrimaryDialog
                            )
                        )
                }
            }
        }
        alertDialog?.show()
    }
}
