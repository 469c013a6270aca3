package com.zalrovex.Liner.custom_view

import android.content.Context
import android.webkit.JavascriptInterface

import org.greenrobot.eventbus.EventBus

/**
 * Registered as "Android" on the highlighting web view. detect_lighter_tap.js calls
 * Android.showHighlightToolbar(id) on a tap on a highlight and Android.hideHighlightToolbar() on any
 * other tap. The calls come on the JavaBridge thread; the subscribers run on the main thread.
 */
class WebAppInterface(private val context: Context) {

    @JavascriptInterface
    fun showHighlightToolbar(highlightID: String) {
        EventBus.getDefault().post(EventShowHighlightToolbar(highlightID))
    }

    @JavascriptInterface
    fun hideHighlightToolbar() {
        EventBus.getDefault().post(EventHideHighlightToolbar())
    }
}
