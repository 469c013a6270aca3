package com.zalrovex.Liner.custom_view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of the highlighting screen; HighlightingWebViewFragment injects the highlighting scripts into it.
 */
class HighlightingWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
