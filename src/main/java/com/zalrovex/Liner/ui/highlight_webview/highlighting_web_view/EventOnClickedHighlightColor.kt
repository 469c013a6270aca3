package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

/**
 * Event sent after the user clicked a highlight color
 * */
class EventOnClickedHighlightColor {
}
