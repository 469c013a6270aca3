/*
 * Contract for the highlight list, where the presenter fetches a page summary by URL and returns
 * it through onReceivePageSummary.
 */
package com.zalrovex.Liner.ui.highlight_webview.highlight_list

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse

interface HighlightListContract {
    interface View{
        fun onReceivePageSummary(pageSummaryResponse:PageSummaryResponse)
    }
    interface Presenter: BasePresenter<View>{
        fun getPageSummary(url:String)
    }
}
