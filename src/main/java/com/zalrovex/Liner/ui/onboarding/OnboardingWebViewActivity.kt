/*
 * Runs the second onboarding step, a JavaScript-enabled WebView on the fixed page at url, with a
 * bottom sheet and toasts layered over it. It posts its own visibility changes and its destruction
 * on the default EventBus, and it listens for events from the sheet and the overlay while started.
 * When a page load finishes, FakeShareSheetFragment is added unless one exists. Tapping the
 * sheet's icon posts EventOnClickLinerAppFromFakeShareSheet, which hides the dim cover and the
 * icon toast here. EventOnChangedHighlightNow then shows a horizontally centred toast in the
 * container.
 */
package com.zalrovex.Liner.ui.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.zalrovex.Liner.R
import com.zalrovex.Liner.animation.AnimationHelper
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.custom_view.OnboardingToast
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.overlay.EventOnChangedHighlightNow
import com.zalrovex.Liner.overlay.EventOnClickHighlightNow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnboardingWebViewActivity : AppCompatActivity() {

    /**
     * hideTouchTheIconToast acts only while this is non-null.
     */
    private var toastLayoutTouchTheLinerIcon: View ?= null
    private var toastLayoutShareThisWebPageToLiner: View?= null
    /**
     * Replaced by a freshly inflated view on every showTouchHighlightNow call.
     */
    private var toastLayoutTouchHighlightNow: View ?= null

    private var isAlreadyToastShownOnce = false

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingWebViewActivity::class.java)
        }

        /**
         * The same page is opened by OnboardingActivity below API 23 and by FakeShareSheetFragment
         * when it starts OverlayActivity.
         */
        val url = "http://demo.example/retail_demo/post1.html"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_web_view)

        setupWebView()
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume and pause, so subscribers get true and false in step with the
        // foreground state.
        EventBus.getDefault().post(EventOnboardingWebViewVisibilityStatusChange(isVisible = true))

        // Replaces the plain client from setupWebView. A finished page load after this adds the
        // share sheet unless one is already there.
        findViewById<WebView>(R.id.web_view).webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                showShareIntentSheet()
            }
        }



    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EventOnboardingWebViewVisibilityStatusChange(isVisible = false))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(EventOnDestroyOnboardingWebView())
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions hold only between onStart and onStop; events posted outside that window
        // are missed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickLinerApp(eventOnClickLinerAppFromFakeShareSheet: EventOnClickLinerAppFromFakeShareSheet) {
        App.logAction(screenName = AnalyticsConst.GUIDE_STEP2, category = AnalyticsConst.TAP_LINER_ICON)
        // Visibility is set before the 100 ms fade starts, so the cover ends invisible whatever
        // the fade does.
        findViewById<FrameLayout>(R.id.rl_black_dim_cover).visibility = FrameLayout.INVISIBLE
        AnimationHelper.fadeout(findViewById<FrameLayout>(R.id.rl_black_dim_cover), 100)
        hideTouchTheIconToast()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeHighlightNow(eventOnChangedHighlightNow: EventOnChangedHighlightNow) {
        // Inflates a new toast view on each event rather than reusing the previous one.
        showTouchHighlightNow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHighlightNow(eventOnClickHighlightNow: EventOnClickHighlightNow) {
        Log.d("LDB21","on click highlight now - onboarding web view activity")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // A plain client keeps link navigation inside this WebView instead of handing it to a
        // browser; onResume then replaces it.
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.web_view).loadUrl(url)
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
    }

    private fun hideTouchTheIconToast() {
        if (toastLayoutTouchTheLinerIcon != null) {
            AnimationHelper.fadeout(toastLayoutTouchTheLinerIcon!!, 500)
            toastLayoutTouchTheLinerIcon!!.visibility = View.GONE
        }
    }

    private fun showTouchHighlightNow() {
        // Inflated without a parent, so the params built below supply its layout rules.
        toastLayoutTouchHighlightNow = layoutInflater.inflate(R.layout.view_toast_touch_highlight_now, null)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Centres the toast horizontally within the container RelativeLayout.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)

        if (toastLayoutTouchHighlightNow != null) {
            OnboardingToast.showToast(toastLayoutTouchHighlightNow!!, findViewById<RelativeLayout>(R.id.container), params)
        }
    }

    private fun hideTouchHighlightNow() {
        if (toastLayoutTouchHighlightNow != null) {
            AnimationHelper.fadeout(toastLayoutTouchHighlightNow!!, 500)
            toastLayoutTouchHighlightNow!!.visibility = View.GONE
        }
    }

    private fun showShareIntentSheet() {
        // onPageFinished can run several times, on reloads and on later page loads, so only one
        // sheet exists at a time; after dismiss(), the next finished load adds a fresh one.
        if (supportFragmentManager.fragments.any { it is FakeShareSheetFragment }) return
        val fakeShareSheet = FakeShareSheetFragment.newInstance()
        // Not cancelable, so back presses and outside taps leave it open; the path out in this
        // code is dismiss() after the icon tap.
        fakeShareSheet.isCancelable = false
        // fakeShareSheet.tag is still null here, so the sheet is added untagged and found by type;
        // committing synchronously makes it visible to the check above at once, and allowing state
        // loss avoids a throw after onSaveInstanceState.
        supportFragmentManager
                .beginTransaction()
                .add(fakeShareSheet, fakeShareSheet.tag)
                .commitNowAllowingStateLoss()
    }
}
