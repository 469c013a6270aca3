package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import com.zalrovex.Liner.model.page_summary.PageSummaryResponse

/**
 * Event sent when the page summary is updated
 * @param pageSummaryResponse Page summary response
 * */
class EventOnUpdatePageSummary(val pageSummaryResponse: PageSummaryResponse) {
}
