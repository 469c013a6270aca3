/*
 * A started, unbound service that saves a shared URL to the user's account and shows a floating
 * button over other apps while the save runs. onStartCommand reads the URL and onboarding flag,
 * starts the login check and save, then shows the overlay or stops. A success or duplicate save
 * response fills pageId, hashedUrl and shareId and sets isReceivedResponseFromServer, which gates
 * the highlight-now handler that opens HighlightingActivity. EventBus events let onboarding
 * screens show, hide or end the overlay, and a failed login check or an error from either call
 * opens LoginActivity and stops the service.
 */
package com.zalrovex.Liner.overlay

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import com.zalrovex.Liner.ui.onboarding.EventOnDestroyOnboardingWebView
import com.zalrovex.Liner.ui.onboarding.EventOnboardingWebViewVisibilityStatusChange
import com.zalrovex.Liner.util.extension.bind
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OverlayService : Service() {
    private var floatingViewLayout: View? = null
    private var button: FloatingButton? = null
    private var url: String? = null
    private var isOnboarding: Boolean = false
    private var pageId: Int? = null
    private var hashedUrl: String? = null
    private var shareId: String? = null
    /**
     * Stays false until a success or duplicate response arrives, so highlight-now clicks before
     * then are ignored; nothing resets it.
     */
    private var isReceivedResponseFromServer: Boolean = false
    /**
     * Created with no looper argument, so it runs on the thread that built the service, and it
     * holds the single pending self-stop task.
     */
    private val handler = Handler()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Registered here and unregistered in onDestroy, so the subscriber methods receive events
        // for the whole life of the service.
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command overwrites the URL; when ARG_URL is missing, url becomes null and no
        // save is made.
        this.url = intent?.getStringExtra(ARG_URL)
        // With a null intent, as on a sticky restart, the flag from the earlier command is kept.
        intent?.getBooleanExtra(ARG_IS_ONBOARDING, false)?.let {
            isOnboarding = it
        }

        url?.let {
            savePage(it)
        }

        pageId?.let {

        }


        // createIntent sets no action, so an intent built by it must also be given ACTION_START,
        // or the service stops at once; a sticky restart with a null intent also stops here.
        if (intent?.action == ACTION_START) startOverlay() else stopSelf()

        // outside onboarding the overlay closes itself after 15 seconds
        if (!isOnboarding) {
            // Each start command replaces the earlier timer, so the last share gets its full 15
            // seconds.
            destroyThisService(15000)
        }

        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        stopOverlay()
    }

    /**
     * Clears every pending message on the handler first, so at most one stop is scheduled, e.g.
     * 15000 ms after the latest command.
     */
    private fun destroyThisService(milliseconds: Long) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            stopSelf()
        }, milliseconds)

    }

    private fun savePage(url: String) {
        // The page is saved only when the login check reports status "success"; any other status
        // sends the user to login.
        App.displayService.checkLogInStatus()
                .bind()
                .subscribe({
                    if (it.status == "success") {
                        // The default locale string, for example "en_US", is sent as the language
                        // setting.
                        val languageSetting = Locale.getDefault().toString()

                        App.displayService.savePage(url, "Android", languageSetting, "0.2.0")
                                .bind()
                                .subscribe({ response ->
                                    // Only a success or a duplicate names the saved page and
                                    // refreshes its saved time; another response leaves a pageId
                                    // from an earlier save untouched.
                                    if (response.status == "success") {
                                        isReceivedResponseFromServer = true
                                        pageId = response.pageId
                                        hashedUrl = response.hashedUrl
                                        // shareId is set only on success, so a duplicate keeps
                                        // whatever shareId an earlier save left, possibly null.
                                        shareId = response.shareId

                                        // The button may already be null if the overlay was
                                        // stopped before the response came back.
                                        button?.changeView()

                                        EventBus.getDefault().post(EventOnChangedHighlightNow())
                                        pageId?.let { updateLastPageSavedTime(it) }

                                    } else if (response.reason == "duplicated url") {
                                        isReceivedResponseFromServer = true
                                        pageId = response.pageId
                                        hashedUrl = response.hashedUrl
                                        button?.changeView()

                                        EventBus.getDefault().post(EventOnChangedHighlightNow())
                                        pageId?.let { updateLastPageSavedTime(it) }
                                    }
                                }, {
                                    // An error from the save call is handled like a failed login
                                    // check.
                                    val intent: Intent = LoginActivity.createIntent(this, true)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).run {
                                        startActivity(this)
                                        stopSelf()
                                    }
                                })
                    } else {
                        val intent: Intent = LoginActivity.createIntent(this, true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).run {
                            startActivity(this)
                            stopSelf()
                        }
                    }
                }, {
                    val intent: Intent = LoginActivity.createIntent(this, true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).run {
                        startActivity(this)
                        stopSelf()
                    }
                })
    }

    /**
     * The result is ignored either way, so a failed time update leaves the save itself in place.
     */
    private fun updateLastPageSavedTime(pageId: Int) {
        App.displayService.updateLastPageSavedTime(pageId)
                .bind()
                .subscribe({
                    //do nothing
                }, {
                    //do nothing
                })
    }

    private fun startOverlay() {
        // Hides and drops any button from an earlier start command before a new view is inflated.
        stopOverlay()
        floatingViewLayout = LayoutInflater.from(this)
                .inflate(R.layout.view_floating_saved, null)

        floatingViewLayout?.let {
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The onboarding flag is read once here, so a later change to isOnboarding does not
            // reach an existing button.
            button = FloatingButton(windowManager, it, isOnboarding)
            button?.visible = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHighlightNow(eventOnClickHighlightNow: EventOnClickHighlightNow) {
        Log.d("LDB21", "on click highlight now")
        if (isReceivedResponseFromServer) {
            Log.d("LDB21", "is received response from server is true")

            Log.d("LDB21", "is onboarding is $isOnboarding")
            when (isOnboarding) {
                true -> App.logAction(null, AnalyticsConst.GUIDE_STEP2, AnalyticsConst.HIGHLIGHT_NOW_BTN)
                false -> if (!isOnboarding) App.logAction(null, AnalyticsConst.WEBVIEW, AnalyticsConst.HIGHLIGHT_NOW_BTN)
            }

            val intent = Intent(this, HighlightingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).run {
                // The item carries the fields from the latest save response, so shareId may be
                // null after a duplicate.
                putExtra(HighlightingActivity.ARG_ITEM, HighlightItem(url = url, id = pageId, hashedUrl = hashedUrl, shareId = shareId))
                putExtra(HighlightingActivity.ARG_FROM_OTHER_BROWSER, true)

                if (isOnboarding) {
                    putExtra(HighlightingActivity.ARG_HIGHLIGHTING_TYPE, 2)
                }

                startActivity(this)
                // Launching the activity ends the service, and onDestroy then hides the button.
                stopSelf()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onboardingWebViewVisibilityStatusChange(onboardingWebViewVisibilityStatusChange: EventOnboardingWebViewVisibilityStatusChange) {
        // GONE only hides the view; the button and its window stay in place until stopOverlay
        // runs.
        if (onboardingWebViewVisibilityStatusChange.isVisible) {
            floatingViewLayout?.visibility = View.VISIBLE
        } else {
            floatingViewLayout?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDestroyOnboardingWebView(eventOnDestroyOnboardingWebView: EventOnDestroyOnboardingWebView) {
        // Closing the onboarding web view ends the service, including during onboarding, where no
        // timer is set.
        stopSelf()
    }

    private fun stopOverlay() {
        // The button is hidden before its reference is dropped, so no visible overlay is left
        // without an owner.
        button?.visible = false
        button = null
    }

    companion object {
        val ACTION_START = "start"
        val ACTION_STOP = "stop"
        val ARG_URL = "url"
        val ARG_IS_ONBOARDING = "onboarding"

        /**
         * Puts the URL and onboarding flag into the intent but sets no action; onStartCommand
         * stops unless the action is ACTION_START.
         */
        fun createIntent(context: Context, url: String, isOnboarding: Boolean = false): Intent {
            val intent = Intent(context, OverlayService::class.java)
            intent.putExtra(ARG_URL, url)
            intent.putExtra(ARG_IS_ONBOARDING, isOnboarding)
            return intent
        }
    }
}
