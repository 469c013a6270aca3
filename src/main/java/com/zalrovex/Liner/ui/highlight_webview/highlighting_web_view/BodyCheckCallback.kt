/*
 * Handles the answer of a script that checks whether the page body is null, then runs the
 * fragment's checkPDF script in the highlighting web view and decides from the two answers what to
 * do next. The two scripts run one after the other: the PDF check starts only after the body
 * answer arrives, and the inner callback captures that answer. If both answers say "true", the
 * user gets a toast that PDF highlighting is unavailable; otherwise linerJqueryString is evaluated
 * with a LinerJqueryInjectedCallback.
 */
package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.custom_view.HighlightingWebView
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.util.extension.removeDoubleQuotations

/**
 * Callback used for checking if body is null or not.
 */
class BodyCheckCallback(private val fragment: HighlightingWebViewFragment,
                        private val view: WebView?) : ValueCallback<String> {
    /**
     * bodyNullCheckResult is the body check result. WebView returns script results JSON-encoded,
     * so the quotes are stripped before comparing with "true".
     */
    override fun onReceiveValue(bodyNullCheckResult: String?) {
        Log.d("LDB21", "body null check called")
        // WebView returns a JSON-encoded string, so a raw "\"true\"" becomes "true"; a null answer
        // stays null, can never equal "true", and so leads to the jQuery injection.
        val bodyIsNull = if (bodyNullCheckResult == null) null else removeDoubleQuotations(bodyNullCheckResult)
        // The highlighting web view is looked up each time it is needed; if it is missing, the PDF
        // check never starts.
        if (fragment.view!!.findViewById<HighlightingWebView>(R.id.webview_highlighting) == null) return
        fragment.view!!.findViewById<HighlightingWebView>(R.id.webview_highlighting)
            .evaluateJavascript(fragment.checkPDF, object : ValueCallback<String> {
                override fun onReceiveValue(pdfCheckResult: String?) {
                    Log.d("LDB21", "check pdf called")
                    val isPdf = if (pdfCheckResult == null) null else removeDoubleQuotations(pdfCheckResult)
                    // The page counts as a PDF only when both answers are exactly "true"; any
                    // other pair, including a null, goes to the injection branch.
                    if (bodyIsNull == "true" && isPdf == "true") {
                        Log.d("LDB21", "this is pdf")
                        val activity = fragment.activity
                        // The toast needs a HighlightingActivity host; with any other activity
                        // this branch does nothing.
                        if (activity is HighlightingActivity) {
                            activity.showToast("PDF highlighting is only available on desktop version.")
                        }
                    } else {
                        // This callback runs later than the outer one, so the web view is looked
                        // up again before the injection script runs.
                        if (fragment.view!!.findViewById<HighlightingWebView>(R.id.webview_highlighting) == null) return
                        fragment.view!!.findViewById<HighlightingWebView>(R.id.webview_highlighting)
                            .evaluateJavascript(fragment.linerJqueryString, fragment.LinerJqueryInjectedCallback(view))
                    }
                }
            })
    }
}
