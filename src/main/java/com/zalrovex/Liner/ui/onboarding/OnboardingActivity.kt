/*
 * Shows the first onboarding step, a button area that fades in over 1200 ms on each resume. On API
 * 23 and later, tapping it opens OnboardingWebViewActivity when overlay permission is granted and
 * otherwise requests that permission. Below API 23 it opens HighlightingActivity directly on
 * OnboardingWebViewActivity.url. The activity finishes itself on EventOnFinishOnboarding, which
 * reaches it only between onStart and onStop. It also keeps a static reference to itself so other
 * code can close it through finishActivity.
 */
package com.zalrovex.Liner.ui.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import com.zalrovex.Liner.R
import com.zalrovex.Liner.animation.AnimationHelper
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.highlight_webview.EventOnFinishOnboarding
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.util.extension.hasOverlayPermission
import com.zalrovex.Liner.util.extension.requestOverlayPermission

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnboardingActivity : AppCompatActivity() {

    companion object {
        /**
         * Used only as the log tag in onActivityResult.
         */
        private val TAG = OnboardingActivity::class.qualifiedName
        /**
         * Matched in onActivityResult to recognise the return from the permission request.
         */
        private const val REQUEST_OVERLAY_PERMISSION = 1

        /**
         * Holds the most recently created instance, until it is destroyed, so finishActivity can close
         * it without a direct reference.
         */
        private var onboardingActivity: OnboardingActivity? = null

        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingActivity::class.java)
        }

        /**
         * Does nothing if no instance has been created yet, or it was destroyed.
         */
        fun finishActivity() {
            if (onboardingActivity != null) {
                onboardingActivity!!.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        onboardingActivity = this

        setupLearnToLinerButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference only if it still points here: when an older instance is destroyed
        // after a newer one was created, the newer reference survives.
        if (onboardingActivity == this) onboardingActivity = null
    }

    override fun onStart() {
        super.onStart()
        // Subscribed only while started, so EventOnFinishOnboarding posted while this activity is
        // stopped never reaches onFinishOnboarding.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(screenName = AnalyticsConst.GUIDE_STEP1)
        // Runs on every resume, so the button fades in again each time the user returns, for
        // example from the permission screen.
        AnimationHelper.fadein(findViewById<RelativeLayout>(R.id.rl_learn_to_highlight), 1200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Success is only logged and the next step is not started here, so the user must tap the
        // button again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OVERLAY_PERMISSION) {
            Log.d(TAG, "enable overlay permission")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishOnboarding(eventOnFinishOnboarding: EventOnFinishOnboarding) {
        this.finish()
    }

    private fun setupLearnToLinerButton() {
        findViewById<RelativeLayout>(R.id.rl_learn_to_highlight).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                App.logAction(screenName = AnalyticsConst.GUIDE_STEP1, category = AnalyticsConst.LEARN_TO_HIGHLIGHT_BTN)
                // Overlay permission is a runtime grant only from API 23, so older versions skip
                // the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasOverlayPermission(this@OnboardingActivity)) {
                        startActivity(OnboardingWebViewActivity.createIntent(this@OnboardingActivity))
                    }
                    else {
                        // Passes REQUEST_OVERLAY_PERMISSION so the result can be matched in
                        // onActivityResult.
                        requestOverlayPermission(this@OnboardingActivity, REQUEST_OVERLAY_PERMISSION)
                    }
                }
                else {
                    // This path bypasses the web view step and its share sheet, and opens the
                    // highlighting screen on the same page.
                    val intent = Intent(this@OnboardingActivity, HighlightingActivity::class.java)
                    val highlightItem = HighlightItem(url = OnboardingWebViewActivity.url)

                    intent.putExtra(HighlightingActivity.ARG_ITEM, highlightItem)
                    intent.putExtra(HighlightingActivity.ARG_HIGHLIGHTING_TYPE, 2)
                    startActivity(intent)
                }
            }
        })
    }
}
