package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.page_info.PageInfoResponse
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse

/**
 * Contract between the highlighting web view and its presenter
 * */
interface HighlightingWebViewContract {

    /**
     * Bound to this contract's View. getPageInfo accepts a null url and pageId, while
     * getPageSummary needs a non-null url.
     */
    interface Presenter : BasePresenter<View> {

        // Get page info of url
        fun getPageInfo(url: String?, pageId: Int?)

        // Get page summary of url
        fun getPageSummary(url: String, status: Int)

        // Check whether the user is a premium user
        fun checkPremiumUser()

        // Update page highlight
        fun updatePageHighlight(pageId: Int, styleItems: String)

        // Update comment
        fun updateComment(url: String, styleItemId: String, comment: String)

        // Get the number of highlights on the page
        fun getHighlightCount(pageId: Int?)

    }


    /**
     * Results come back through these callbacks, which pair with presenter requests:
     * checkPremiumUser with updatePremiumStatus, getPageSummary with onReceivePageSummary,
     * getPageInfo with onReceivePageInfo.
     */
    interface View {

        // After checking premium user, call this function
        fun updatePremiumStatus(premiumStatus: Int)

        // After reading page summary, call this function
        fun onReceivePageSummary(pageSummaryResponse: PageSummaryResponse)

        // Update page summary in webview
        fun updatePageSummary()

        // After reading page info, call this function
        fun onReceivePageInfo(pageInfoResponse: PageInfoResponse)

        // Update page highlight
        fun updatePageHighlight(pageId: Int, styleItems: String)

        // Update local and server variables
        fun updateLocalAndServerVariable()

        // After counting the page's highlights, call this function
        fun showHighlightCount(count: String)

    }

}
