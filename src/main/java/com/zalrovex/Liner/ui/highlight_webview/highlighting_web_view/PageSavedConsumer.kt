/*
 * Runs after a page is saved: it stores the server's page id and share id in the fragment's
 * highlightData and in the activity's item. It then asks the web view for Lighter.export() and
 * passes the exported style items to fragment.updatePageHighlight. Whenever the chain stops early,
 * because there is no page id or the export is null, it sets HighlightingActivity.updatingWebPage
 * to false.
 */
package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import android.util.Log
import android.webkit.ValueCallback
import com.zalrovex.Liner.R
import com.zalrovex.Liner.custom_view.HighlightingWebView
import com.zalrovex.Liner.model.page_saved.PageSavedResponse
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.util.extension.removeDoubleQuotations
import io.reactivex.functions.Consumer

/**
 * Consumer of the page saved response; stores the page and share ids and sends the exported style items.
 */
internal class PageSavedConsumer(private val fragment: HighlightingWebViewFragment) : Consumer<PageSavedResponse> {
    override fun accept(response: PageSavedResponse) {
        // pageId in the response from the server could be null.
        if (response.pageId != null) {
            Log.d("LDB21", "page saved")
            Log.d("LDB21", "result - ${response.pageId}")
            // The page id is stored before the export is requested, so highlightData already holds
            // it when the callback runs.
            fragment.highlightData.pageId = response.pageId!!
            fragment.highlightData.shareId = response.shareId
            // For any other activity the as? cast gives null, so item keeps its old share id.
            val activity = fragment.activity as? HighlightingActivity
            activity?.item?.shareId = fragment.highlightData.shareId
            // ask for new styleItems
            fragment.view!!.findViewById<HighlightingWebView>(R.id.webview_highlighting)?.evaluateJavascript("Lighter.export()",
                object : ValueCallback<String?> {
                    override fun onReceiveValue(styleItems: String?) {
                        // The JSON quotes of the script result are removed; a null export stays
                        // null.
                        val decodedStyleItems = if (styleItems == null) null else removeDoubleQuotations(styleItems)
                        // styleItems is overwritten even when the export is null.
                        fragment.highlightData.styleItems = decodedStyleItems
                        // only if styleItems is not null update server.
                        if (decodedStyleItems != null) {
                            Log.d("LDB21", "new style items - $decodedStyleItems")
                            fragment.updatePageHighlight(response.pageId!!, decodedStyleItems)
                        } else {
                            // No server update follows this branch, so the page is marked as no
                            // longer updating.
                            Log.d("LDB21", "Lighter.export() is null")
                            Log.d("LDB21", "highlight data - ${fragment.highlightData}")
                            (fragment.activity as? HighlightingActivity)?.updatingWebPage = false
                        }
                    }
                })
        } else {
            // Without a page id no export is requested, and the updating flag is cleared at once.
            Log.d("LDB21", "page id from server is null")
            (fragment.activity as? HighlightingActivity)?.updatingWebPage = false
        }
    }
}
