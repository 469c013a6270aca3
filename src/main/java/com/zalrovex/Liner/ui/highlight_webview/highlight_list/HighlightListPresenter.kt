/*
 * Fetches a page summary for a URL. On success it always hands the view at least one item to show.
 * A failed request calls nothing on the view.
 */
package com.zalrovex.Liner.ui.highlight_webview.highlight_list

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.page_summary.Item
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse
import com.zalrovex.Liner.util.extension.bind

class HighlightListPresenter:HighlightListContract.Presenter {
    private lateinit var view: HighlightListContract.View
    override fun attachView(view: HighlightListContract.View) {
        this.view = view
    }

    override fun getPageSummary(url: String) {
        App.displayService.getPageSummary(url, 0)
            .bind()
            .subscribe({ response ->
                if (!response.items.isNullOrEmpty()) {
                    view.onReceivePageSummary(response)
                } else {
                    // No highlights yet: show a single placeholder item for adding one
                    view.onReceivePageSummary(
                        PageSummaryResponse(
                            items = listOf(
                                Item(
                                    emptyPlaceholder = true
                                )
                            )
                        )
                    )
                }
            }, {})
    }
}
