/*
 * Hosts the highlighting web page screen. It reads a HighlightItem and mode flags from the
 * launching intent, saves the page on the server first when the item has a URL but no id, then
 * adds a HighlightingWebViewFragment to the content area and wires up the toolbar's close, share
 * and address bar controls. In mode 2 it runs a three-toast guide, moved forward by text selection
 * callbacks and EventBus events. Network calls go through App.displayService, and their results
 * are handled in subscribe lambdas. A force-update check runs on every resume, and finish
 * refreshes home when a highlight changed.
 */
package com.zalrovex.Liner.ui.highlight_webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.Toast

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventOnClickShareHighlight
import com.zalrovex.Liner.animation.AnimationHelper
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.custom_view.OnboardingToast
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.pager_adapter.HighlightWebViewPagerAdapter
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.EventHighlightUpdated
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.EventOnClickedHighlightColor
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.EventOnFinishPageLoad
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.EventPageInfo
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.HighlightingWebViewFragment
import com.zalrovex.Liner.ui.home.EventRefreshHomeScreen
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import com.zalrovex.Liner.ui.onboarding.OnboardingActivity
import com.zalrovex.Liner.model.launch_android.LaunchAndroidResponse
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.model.page_saved.PageSavedResponse
import com.zalrovex.Liner.model.update_last_page_saved_time.UpdateLastPageSavedTime
import com.zalrovex.Liner.util.SharedPreferenceUtil
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.dpToPx
import com.zalrovex.Liner.util.extension.hideKeyboard
import com.zalrovex.Liner.util.extension.networkErrorLog

import java.net.URLEncoder
import java.util.Locale

import kotlinx.android.synthetic.main.activity_highlighting.*
import kotlinx.android.synthetic.main.view_toast_lets_check.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HighlightingActivity : AppCompatActivity() {

    /**
     * Filled from the intent in onCreate and then changed in place. savePage and onReceivePageInfo
     * write id and shareId into it, and the share button reads shareId to choose between a share
     * link and the web view's current URL.
     */
    var item: HighlightItem? = null

    /**
     * Public flag that is only read in finish here; while it is true, the home presenter's
     * collection refresh is skipped.
     */
    var updatingWebPage: Boolean = false
    /**
     * Set when a page is saved from this screen or when an EventHighlightUpdated arrives; finish
     * uses it to decide whether home needs refreshing.
     */
    var isHighlightUpdated = false
    // 1: highlighting web view, 2: onboarding guide
    private var highlightingType: Int = 1

    /**
     * These flags make each guide toast appear at most once per activity instance; as plain fields
     * they start over as false if the activity is recreated.
     */
    private var isAlreadyShowedToastLayoutLongPress = false
    private var isAlreadyShowedToastLayoutSelectColor = false
    private var isAlreadyShowedToastLayoutLetsCheck = false
    private var toastLayoutLongPress: View? = null
    private var toastLayoutSelectColor: View? = null
    private var toastLayoutLetsCheck: View? = null

    /**
     * Together with highlightingType this picks the chrome: type 1 without this flag gets the back
     * arrow and a slide-right exit, and every other case gets the X icon and a slide-down exit.
     */
    private var fromOtherBrowser: Boolean = false
    /**
     * didTapEnter and beforeAddress let the address bar tell a submitted edit from an abandoned
     * one: beforeAddress holds the text from when focus was gained, and it is restored on focus
     * loss unless Enter has set didTapEnter first.
     */
    private var didTapEnter = false
    private var beforeAddress: String = ""
    /**
     * Kept so that a later resume can see whether the force-update dialog is still on screen.
     */
    private var forceUpdateDialog: AlertDialog? = null

    companion object {

        val ARG_ITEM = "item"
        val ARG_HIGHLIGHTING_TYPE = "highlighting_type"
        val ARG_FROM_OTHER_BROWSER = "from_other_browser"

        /**
         * The defaults give the in-app highlighting mode with the back-arrow close button; the
         * item travels as a Serializable extra and is read back with getSerializableExtra in
         * onCreate.
         */
        fun createIntent(context: Context, item: HighlightItem, highlightingType: Int = 1, fromOtherBrowser: Boolean = false): Intent {
            val intent = Intent(context, HighlightingActivity::class.java)
            intent.putExtra(ARG_ITEM, item)
            intent.putExtra(ARG_HIGHLIGHTING_TYPE, highlightingType)
            intent.putExtra(ARG_FROM_OTHER_BROWSER, fromOtherBrowser)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlighting)

        // The item extra is required: the non-null cast throws if the intent lacks it, so every
        // launch must set ARG_ITEM, as createIntent does.
        this.item = intent.getSerializableExtra(ARG_ITEM) as HighlightItem
        this.highlightingType = intent.getIntExtra(ARG_HIGHLIGHTING_TYPE, 1)
        this.fromOtherBrowser = intent.getBooleanExtra(ARG_FROM_OTHER_BROWSER, false)

        if (this.highlightingType == 2) {
            App.logVisit(screenName = AnalyticsConst.ARTICLES)
        }

        // True in every case except type 1 opened in-app. Context.getColor(int) needs API 23,
        // hence the version check before the status bar is tinted.
        if (!(highlightingType == 1 && !fromOtherBrowser )) {
            Log.d("LDB21", "use x as close button")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = getWindow()
                window?.statusBarColor = getColor(R.color.black_overlay)
            }

        } else {
            Log.d("LDB21", "use back arrow as close button")
        }

        // Stop here on recreation: the fragment manager restores the web view fragment itself, so
        // setting up the screen again would add a second fragment. Without one (the page was still
        // being saved), the screen is set up again.
        if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.rl_content_area) != null) { setupShareButton(); setupBackButton(); setupAddressBar(); return }

        setupHighlightingSceen()
    }

    /**
     * Chooses one of three starts. An item that already has a server id is shown directly. A type
     * 1 item with only a URL is saved first and shown once the save returns. Anything else, for
     * example a guide item without an id, is shown without saving.
     */
    private fun setupHighlightingSceen() {
        // highlight screen - show saved web page
        // highlight screen - save page and show web page
        // others - show only web page

        if (item != null && item?.id != null) {
            Log.d("LDB21", "show web view - opening an article")
            setupOnlyWebView()
        }

        else if (highlightingType == 1 && item?.url != null) {
            Log.d("LDB21", "save page and show web view")

            isHighlightUpdated = true
            // Stays visible until the save callback in savePage sets up the web view and hides it
            // again.
            progress_bar_highlighting.visibility = View.VISIBLE

            savePage(item?.url!!)
        }

        else {
            Log.d("LDB21", "show web view - opening in app browser")
            setupOnlyWebView()
        }
    }

    /**
     * Tabbed variant of the screen: it shows the tab strip, hides the address bar, and fills the
     * toolbar and view pager from item.
     */
    private fun setupHighlightsAndWebView() {
        Log.d("LDB21", "setup highlights and web view")
        tab_highlighting.visibility = View.VISIBLE
        web_address_bar.visibility = View.GONE

        setupBackButton()
        setupTitle()
        setupShareButton()
        setupToolbarTitle()
        setupViewPager()
    }

    /**
     * Each call adds another HighlightingWebViewFragment, and item must be non-null for the !!.
     * The toolbar icon is chosen here with the same type-and-browser rule used by setupBackButton
     * and finish.
     */
    internal fun setupOnlyWebView() {
        Log.d("LDB21", "setup only web view")

        tab_highlighting.visibility = View.GONE

        setupShareButton()
        if (highlightingType == 1 && fromOtherBrowser.not()) {
            close_web_btn.setImageResource(R.drawable.ic_arrow_left_black)
            Log.d("LDB21", "use back arrow as close button")
        } else {
            close_web_btn.setImageResource(R.drawable.ic_close)
            Log.d("LDB21", "use x as close button")
        }
        setupBackButton()
        setupAddressBar()

        // commitAllowingStateLoss lets this run from a network callback that can arrive after
        // onSaveInstanceState, where commit() would throw. A transaction lost that way leaves no
        // fragment, and that is the case the recreation check in onCreate sets the screen up again
        // for.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.rl_content_area, HighlightingWebViewFragment.newInstance(item!!, highlightingType))
                .commitAllowingStateLoss()
    }

    // Checks the login status, then saves the page
    private fun savePage(url: String) {
        // Two chained calls: the save is issued only inside the login check's success callback.
        // Every failure path (a login error, a status other than success, or a save error) opens
        // LoginActivity in a new task and finishes this screen.
        App.displayService.checkLogInStatus()
                .bind()
                .subscribe(
                        {
                            responseLogin: LogInStatusResponse ->
                            if (responseLogin.status.equals("success")) {
                                // Locale.toString() joins language and country with an underscore,
                                // for example en_US for US English.
                                val languageSetting = Locale.getDefault().toString()

                                App.displayService.savePage(url, "Android", languageSetting, "0.2.0")
                                        .bind()
                                        .subscribe(
                                                {
                                                    response: PageSavedResponse ->
                                                    if (response.status.equals("success")) {
                                                        item?.id = response.pageId
                                                        item?.hashedUrl = response.hashedUrl
                                                        item?.shareId = response.shareId
                                                    }

                                                    else if (response.reason.equals("duplicated url")) {
                                                        item?.id = response.pageId
                                                        item?.hashedUrl = response.hashedUrl
                                                    }

                                                    // Inside apply, this is the id, so the last-saved
                                                    // time is only updated when an id exists. Any other
                                                    // failure reason still shows the page, just without
                                                    // a new id.
                                                    item?.id.apply {
                                                        if(this != null) updateLastPageSavedTime(this)
                                                    }

                                                    // The fragment is created only now, after id has
                                                    // been filled in, so it receives the saved page's id
                                                    // through item.
                                                    setupOnlyWebView()
                                                    progress_bar_highlighting.visibility = View.GONE

                                                },
                                                {
                                                    e: Throwable ->
                                                    val intent = LoginActivity.createIntent(this, true)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                        )
                            }

                            else {  //not logged in

                                val intent = LoginActivity.createIntent(this, true)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                startActivity(intent)
                                finish()
                            }

                        },
                        {
                            //log in error
                            val intent = LoginActivity.createIntent(this, true)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                            startActivity(intent)
                            finish()
                        }
                )
    }

    // Update last page time
    internal fun updateLastPageSavedTime(pageId: Int) {

        // Fire and forget: both the result and any error are dropped, and nothing waits on this
        // call.
        App.displayService.updateLastPageSavedTime(pageId)
                .bind()
                .subscribe(
                        {
                            _: UpdateLastPageSavedTime ->
                        },
                        {
                            _: Throwable ->
                        }
                )
    }

    override fun onStart() {
        super.onStart()
        // The @Subscribe methods below get events only between onStart and onStop. Each register
        // must be paired with the unregister, because EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the browser opened by the dialog button checks
        // again and shows the dialog again if the update is still forced.
        checkForceUpdate()
    }

    // check update for beta version
    private fun checkForceUpdate() {
        App.displayService.checkForceUpdateForBeta()
                .bind()
                .subscribe(
                        {
                            response: LaunchAndroidResponse ->

                            // A dialog still showing from an earlier resume is not stacked over.
                            if (response.status.equals("success") && response.forceUpdate != null && response.forceUpdate == 1 && forceUpdateDialog?.isShowing != true) {
                                forceUpdateDialog = AlertDialog.Builder(this, R.style.ForceUpdateDialogTheme)
                                        .setTitle("HILITE 1.0.0 is available")
                                        .setMessage("HILITE Beta version is expired.\nYou have to download official launched verion to use HILITE on your Android device.")
                                        .setPositiveButton("Download Now", { _, _ ->
                                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(response.url))
                                            startActivity(browserIntent)
                                        })
                                        .setOnDismissListener({  })
                                        .setCancelable(false)
                                        .show()

                            }
                        },
                        {
                            e: Throwable ->
                            networkErrorLog(e, "Error: Check Server")
                        })
    }

    /**
     * The home refresh is posted after super.finish(). The presenter refresh is skipped while
     * updatingWebPage is true.
     */
    override fun finish() {
        Log.d("LDB21", "finish activity")
        super.finish()

        if(isHighlightUpdated) {
            Log.d("LDB21", "is highlight updated is true")
            EventBus.getDefault().post(EventRefreshHomeScreen())
            if(updatingWebPage == false) App.homePresenter?.refreshCollection()
        } else {
            Log.d("LDB21", "is highlight updated is false")
        }

        // Type 1 opened in-app keeps the default exit; the other modes slide down, which matches
        // the X icon set in setupOnlyWebView.
        if (highlightingType == 1 && fromOtherBrowser.not()) {
            Log.d("LDB21", "pop")
        } else {
            Log.d("LDB21", "slide down")
            overridePendingTransition(R.anim.stay, R.anim.slide_down)
        }
    }

    // on guide
    private fun showLongPressToast() {
        // First guide step. The layout is inflated without a parent, so its placement comes only
        // from params: centered horizontally and 57 dp from the top, converted to pixels by
        // dpToPx.
        toastLayoutLongPress = layoutInflater.inflate(R.layout.view_toast_long_press, null)

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.setMargins(0, dpToPx(57, this), 0, 0)
        toastLayoutLongPress?.let { layout -> OnboardingToast.showToastOnCoordinatorLayout(layout, container_highlighting_activity, params) }
    }

    private fun hideLongPressToast() {
        // Starts a 500 ms fade and sets GONE at once; it does nothing if this toast was never
        // shown.
        if(toastLayoutLongPress != null) {
            AnimationHelper.fadeout(toastLayoutLongPress as View, 500)
            toastLayoutLongPress?.visibility = View.GONE
        }
    }

    private fun showSelectColorToast() {
        toastLayoutSelectColor = layoutInflater.inflate(R.layout.view_toast_select_color, null)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.setMargins(0, dpToPx(57, this), 0, 0)

        // An alpha animation from 0 to 0 keeps the toast invisible for 400 ms as a delay. When it
        // ends, a second animation fades it in over 500 ms, and fillAfter holds it at full alpha,
        // so the toast starts to appear at 400 ms and is fully shown at 900 ms.
        val animation = AlphaAnimation(0f, 0f)
        animation.duration = 400
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                val anotherAnimation = AlphaAnimation(0f, 1f)
                anotherAnimation.duration = 500 // animation duration
                anotherAnimation.fillAfter = true
                toastLayoutSelectColor?.startAnimation(anotherAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // The delay animation starts before the toast is placed, so the toast is already invisible
        // when it first appears.
        toastLayoutSelectColor?.startAnimation(animation)
        toastLayoutSelectColor?.let { layout -> OnboardingToast.showToastOnCoordinatorLayout(layout, container_highlighting_activity, params) }

    }

    private fun hideSelectColorToast() {
        if(toastLayoutSelectColor != null) {
            AnimationHelper.fadeout(toastLayoutSelectColor as View, 500)
            toastLayoutSelectColor?.visibility = View.GONE
        }
    }

    private fun showLetsCheckToast() {
        toastLayoutLetsCheck = layoutInflater.inflate(R.layout.view_toast_lets_check, null)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.setMargins(0, dpToPx(57, this), 0, 0)
        toastLayoutLetsCheck?.let { layout -> OnboardingToast.showToastOnCoordinatorLayout(layout, container_highlighting_activity, params) }

        // Last guide step. rl_lets_check is found through the activity's view lookup, so this
        // listener can only be set after the line above has put the toast into the activity's
        // views. A tap logs the action, closes onboarding, opens home, records the tutorial as
        // done and finishes this screen.
        rl_lets_check.setOnClickListener {
            App.logAction(screenName = AnalyticsConst.GUIDE_STEP3, actionName = AnalyticsConst.CHECK_HIGHLIGHT)
            OnboardingActivity.finishActivity()
            startActivity(HomeActivity.createIntent(this, true))
            SharedPreferenceUtil(this).updateTutorialStatus(true)

            finish()
        }
    }

    private fun hideLetsCheckToast() {
        if(toastLayoutLetsCheck != null) {
            AnimationHelper.fadeout(toastLayoutLetsCheck as View, 500)
            toastLayoutLetsCheck?.visibility = View.GONE
        }
    }

    /**
     * Same toolbar styling as both branches of setupToolbarTitle: the X icon and an empty,
     * centered, 18 sp title.
     */
    private fun setupHighlightNowToolbarTitle() {
        close_web_btn.setImageResource(R.drawable.ic_close)
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        tv_title.text = ""
        tv_title.gravity = Gravity.CENTER
    }

    /**
     * Guide mode and links from another browser get the X icon and a blank centered title; type 1
     * opened in-app keeps the layout's defaults.
     */
    private fun setupToolbarTitle() {

        if (highlightingType == 2) {
            close_web_btn.setImageResource(R.drawable.ic_close)
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tv_title.text = ""
            tv_title.gravity = Gravity.CENTER
        }

        else if (fromOtherBrowser) {
            close_web_btn.setImageResource(R.drawable.ic_close)
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tv_title.text = ""
            tv_title.gravity = Gravity.CENTER
        }

    }

    private fun setupTitle() {
        if (item != null) {
            tv_title.text = item!!.title

        }
    }

    private fun setupBackButton() {
        Log.d("LDB21", "setup back button")
        // onBackPressed normally ends in finish(), which already sets a slide-down exit for the
        // non-in-app modes. The call below comes after it and so decides the exit: slide right for
        // the back arrow, slide down for the X.
        close_web_btn.setOnClickListener {
            onBackPressed()

            if (highlightingType == 1 && fromOtherBrowser.not()) {
                Log.d("LDB21", "use back arrow as close button")
                overridePendingTransition(R.anim.stay, R.anim.exit_to_right)
            }

            else {
                Log.d("LDB21", "use x as close button")
                overridePendingTransition(R.anim.stay, R.anim.slide_down)
            }

        }

    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    // Share functions
    private fun setupShareButton() {

        Log.d("LDB21", "setup share button")
        iv_share_toolbar.setOnClickListener {

            Log.d("LDB21", "touch share btn")

            // A server share id means the page has a share link. The click is posted as an event,
            // and this activity's onClickShareHighlight builds and shares the link.
            if (item?.shareId != null) {

                Log.d("LDB21", "share id exists. use share url")

                Log.d("LDB21", "share_id - " + item!!.shareId!!)
                EventBus.getDefault().post(item?.shareId?.let { share_id -> EventOnClickShareHighlight(share_id) })
            }


            else {
                // Without a share id, the web view's current URL is shared as plain text, and the
                // chooser opens only when some app can handle ACTION_SEND.
                Log.d("LDB21", "share id is null, use original url")
                Log.d("LDB21", "original url - " + webview_highlighting.url)

                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, webview_highlighting.url)
                sendIntent.type = "text/plain"
                if (sendIntent.resolveActivity(packageManager) != null) {
                    startActivity(Intent.createChooser(sendIntent, "Share this page via"))
                }
            }


        }

    }

    private fun setupAddressBar() {
        Log.d("LDB21", "setup address bar")

        // Made visible whenever this runs; only setupHighlightsAndWebView hides it.
        web_address_bar.setVisibility(View.VISIBLE)
        web_address_bar.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                Log.d("LDB21", "after text changed")
                var currentAddress = web_address_bar.text.toString()
                Log.d("LDB21", "changed address is " + currentAddress)
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { Log.d("LDB21", "before text change")}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { Log.d("LDB21", "on text changed") }


        })

        // Saves the text when focus is gained and puts it back when focus is lost without Enter,
        // so typing and then tapping away leaves the old address. didTapEnter is cleared after
        // every focus change, so it covers only one submission.
        web_address_bar.setOnFocusChangeListener {
            v, hasFocus ->
            Log.d("LDB21", "focus changed - " + hasFocus)
            if(hasFocus) {
                beforeAddress = web_address_bar.text.toString()
            }
            else {
                if (didTapEnter == false) {
                    Log.d("LDB21", "clear focus without enter")
                    web_address_bar.setText(beforeAddress)
                }
            }


            didTapEnter = false
        }

        web_address_bar.setOnKeyListener(View.OnKeyListener {view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.d("LDB21", "enter key detected")
                    // Must be set before clearFocus below, because clearing focus runs the focus
                    // listener right away, and that listener would otherwise restore beforeAddress
                    // over the typed text.
                    didTapEnter = true

                    var currentAddress = web_address_bar.text.toString()
                    // Blank or whitespace-only input loads nothing but still closes the editor and
                    // keyboard.
                    if (currentAddress.trim().equals("") == false) {
                        query(web_address_bar.text.toString())
                    }


                    web_address_bar.clearFocus()
                    hideKeyboard(web_address_bar)


                    return@OnKeyListener true
                }
            }
            false
        })


    }

    private fun query(url: String) {
        var finalUrl = url.trim()

        Log.d("LDB21", "Query " + url)

        if(URLUtil.isValidUrl(finalUrl)) {
            Log.d("LDB21", "valid url by URLUtil")
            webview_highlighting.loadUrl(finalUrl)
        }
        else {
            Log.d("LDB21", "invalid url by URLUtil")

            if(url.contains(".") == true && URLUtil.isValidUrl("http://" + finalUrl)) {
                Log.d("LDB21", "valid url after adding http://")
                webview_highlighting.loadUrl("http://" + finalUrl)
            }
            else {
                Log.d("LDB21", "changing to search query")
                val finalQuery = URLEncoder.encode(finalUrl, "UTF-8")
                val googleSearchUrl = "https://www.google.co.kr/search?q=" + finalQuery

                Log.d("LDB21", "search url  - " + googleSearchUrl)

                webview_highlighting.loadUrl(googleSearchUrl)
            }

        }

    }


    private fun setupViewPager() {
        // With no item, the pager has no adapter and the tab strip is bound to an empty pager.
        vp_highlight.adapter = if (item == null) null else HighlightWebViewPagerAdapter(supportFragmentManager, this, item!!, highlightingType)
        tab_highlighting.setupWithViewPager(vp_highlight)
    }

    /**
     * Replaces the system text-selection menu with an empty custom view and tells subscribers that
     * a selection is active. In guide mode, the first selection swaps the long-press toast for the
     * select-color toast.
     */
    override fun onActionModeStarted(mode: ActionMode?) {
        when (highlightingType) {
            1 -> App.logAction(screenName = AnalyticsConst.WEBVIEW, actionName = AnalyticsConst.SELECT_TEXT)
            2 -> App.logAction(screenName = AnalyticsConst.GUIDE_STEP3, actionName = AnalyticsConst.SELECT_TEXT)
        }

        val view = LayoutInflater.from(this).inflate(R.layout.emptyview, null)
        mode?.menu?.clear()
        mode?.customView = view
        EventBus.getDefault().post(EventOnActionModeStatusChanged(true))

        if(highlightingType == 2) {
            if(isAlreadyShowedToastLayoutSelectColor == false) {
                hideLongPressToast()
                showSelectColorToast()
                isAlreadyShowedToastLayoutSelectColor = true
            }
        }
        super.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        // Posts that the selection has ended and repeats the guide step. Because of the flag,
        // whichever of the two callbacks first finds it false shows the select-color toast.
        EventBus.getDefault().post(EventOnActionModeStatusChanged(false))
        if(highlightingType == 2) {
            if(isAlreadyShowedToastLayoutSelectColor == false) {
                hideLongPressToast()
                showSelectColorToast()
                isAlreadyShowedToastLayoutSelectColor = true
            }
        }
        super.onActionModeFinished(mode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightUpdated(eventHighlightUpdated: EventHighlightUpdated) {
        isHighlightUpdated = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishPageLoad(eventOnFinishPageLoad: EventOnFinishPageLoad) {
        if (highlightingType == 2) {
            if (isAlreadyShowedToastLayoutLongPress == false) {
                showLongPressToast()
                isAlreadyShowedToastLayoutLongPress = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePageInfo(eventPageInfo: EventPageInfo) {
        // Overwrites id and shareId with the values the event carries, so a later share click uses
        // the latest share id; if the event carries no shareId, the share button goes back to
        // sharing the web view's URL.
        item?.id = eventPageInfo.item.pageId
        item?.shareId = eventPageInfo.item.shareId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickedHighlightColor(eventOnClickedHighlightColor: EventOnClickedHighlightColor) {

        // Any color click hides the select-color toast; in guide mode the first one also shows the
        // final lets-check toast.
        hideSelectColorToast()
        if(highlightingType == 2) {
            if(isAlreadyShowedToastLayoutLetsCheck == false) {
                showLetsCheckToast()
                isAlreadyShowedToastLayoutLetsCheck = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickShareHighlight(eventOnClickShareHighlight: EventOnClickShareHighlight) {

        // Builds the link by appending the share id to a fixed base address, then offers it
        // through the share chooser only when some app can receive ACTION_SEND text.
        var shareLink = "http://share-link.example/" + eventOnClickShareHighlight.shareId

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
        sendIntent.type = "text/plain"
        if (sendIntent.resolveActivity(packageManager) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share this highlighted page via"))
        }
    }



}
