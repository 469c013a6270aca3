package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

/**
 * Event sent after the highlighting webview is updated
 * */
class EventHighlightUpdated {
}
