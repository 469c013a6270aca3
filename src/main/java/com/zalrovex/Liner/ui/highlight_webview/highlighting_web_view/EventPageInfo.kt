package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import com.zalrovex.Liner.model.page_info.Item

/**
 * Event carrying the page info item
 * @param item Page item
 * */
class EventPageInfo(val item: Item) {
}
