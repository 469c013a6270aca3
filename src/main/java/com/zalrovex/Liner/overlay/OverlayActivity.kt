/*
 * Turns shared text into a single web address. From M up, once overlay permission exists, it sends
 * that address to OverlayService for the floating overlay; below M it opens HighlightingActivity
 * directly. onStart stores the received intent so that onActivityResult can start the service
 * after the permission screen returns. askedOverlayPermission limits the permission request to one
 * per activity instance. The onboarding flag travels from createIntent's extra to the service, or
 * becomes HighlightingActivity's highlighting type. Every path that starts a service or activity
 * finishes this activity.
 */
package com.zalrovex.Liner.overlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.webkit.URLUtil
import android.widget.Toast
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.util.extension.hasOverlayPermission
import com.zalrovex.Liner.util.extension.requestOverlayPermission
import com.linkedin.urls.Url
import com.linkedin.urls.detection.UrlDetector
import com.linkedin.urls.detection.UrlDetectorOptions

class OverlayActivity : Activity() {

    private lateinit var receivedIntentData: Intent
    private var enabled = true
    /**
     * Kept across onStart calls of this instance, so a return from the permission screen is told
     * apart from the first start.
     */
    private var askedOverlayPermission = false

    companion object {
        private val TAG = OverlayActivity::class.qualifiedName
        private const val ARG_URL = "url"
        private const val ARG_IS_ONBOARDING = "onboarding"
        private const val REQUEST_OVERLAY_PERMISSION = 1

        /**
         * Stores the URL under ARG_URL; handleSendText reads it only when no EXTRA_TEXT is
         * present.
         */
        fun createIntent(context: Context, url: String, isOnboarding: Boolean = false): Intent {
            return Intent(context, OverlayActivity::class.java).apply {
                putExtra(ARG_URL, url)
                putExtra(ARG_IS_ONBOARDING, isOnboarding)
            }
        }
    }

    /**
     * Input that yields no valid URL ends the activity with a toast. From M up, the overlay
     * service starts once overlay permission is granted; it is asked for once. Below M,
     * HighlightingActivity opens instead.
     */
    override fun onStart() {
        super.onStart()
        receivedIntentData = intent
        val url = handleSendText(intent)
        if (!URLUtil.isValidUrl(url)) {
            Toast.makeText(this, "Share the web page(not a sentence) to start highlighting", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasOverlayPermission(this)) {
                startToastService(intent)
            } else if (askedOverlayPermission) {
                // Back from the permission screen without the permission: the share ends here
                // instead of asking again.
                finish()
            } else {
                askedOverlayPermission = true
                requestOverlayPermission(this, REQUEST_OVERLAY_PERMISSION)
            }
        } else {
            startHighlightingActivity()
        }
    }

    /**
     * The URL is re-derived from the activity's current intent, while the onboarding flag comes
     * from originalIntent. The activity then finishes at once.
     */
    private fun startToastService(originalIntent: Intent) {
        startService(Intent(this, OverlayService::class.java)
                .setAction(OverlayService.ACTION_START)
                .putExtra(OverlayService.ARG_URL, handleSendText(intent))
                .putExtra(OverlayService.ARG_IS_ONBOARDING, originalIntent.getBooleanExtra(ARG_IS_ONBOARDING, false))
        )
        finish()
    }

    private fun startHighlightingActivity() {
        startActivity(Intent(this, HighlightingActivity::class.java).apply {
            // Only the URL slot receives shared data; every other field is a fixed default or
            // null.
            putExtra(HighlightingActivity.ARG_ITEM, HighlightItem(
                    BaseItem.Section.ITEM,
                    0,
                    0,
                    "",
                    false,
                    false,
                    false
                    , null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    handleSendText(intent),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null

            )
            )
            // For onboarding shares, HighlightingActivity receives highlighting type 2; otherwise
            // no type extra is sent.
            if (receivedIntentData.getBooleanExtra(ARG_IS_ONBOARDING, false)) {
                putExtra(HighlightingActivity.ARG_HIGHLIGHTING_TYPE, 2)
            }
        })
        finish()
    }

    /**
     * EXTRA_TEXT takes precedence over ARG_URL. When both are missing, the input is an empty
     * string, which onStart's isValidUrl check rejects.
     */
    private fun handleSendText(intent: Intent): String {
        var sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (sharedText == null) {
            sharedText = intent.getStringExtra(ARG_URL)
        }
        var modifiedString = sharedText ?: ""
        val urls: List<Url> = extractUrls(modifiedString)

        // Only the first detected URL is used, rebuilt from its scheme, host, path and query;
        // other URLs in the text are ignored. With no URL detected, the raw text is returned
        // unchanged for onStart to validate.
        if (urls.isNotEmpty()) modifiedString = urls[0].scheme + "://" +  urls[0].host + urls[0].path + urls[0].query
        return modifiedString
    }


    /**
     * Runs the detector with default options and prints each hit's parts to standard output before
     * returning the full list.
     */
    fun extractUrls(text: String): List<Url> {
        val detector = UrlDetector(text, UrlDetectorOptions.Default)
        val foundUrls: List<Url> = detector.detect()
        for(url in foundUrls) {
            println("Scheme: " + url.scheme)
            println("Host: " + url.host)
            println("Path: " + url.path)
            println("Query: " + url.query)
        }
        return foundUrls
    }

    /**
     * Only a RESULT_OK for the overlay request starts the service, using the intent saved in
     * onStart; any other result does nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_OVERLAY_PERMISSION -> {
                    startToastService(receivedIntentData)
                    Log.d(TAG, "enable overlay permission")
                }
            }
        }
    }

    /**
     * Any touch clears enabled before the default handling runs.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        enabled = false

        return super.onTouchEvent(event)
    }
}
