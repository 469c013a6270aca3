package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

/**
 * Event sent after the page is loaded in the WebView
 * */
class EventOnFinishPageLoad {
}
