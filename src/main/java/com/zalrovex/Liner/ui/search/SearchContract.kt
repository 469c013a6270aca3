/*
 * Defines both sides of the search screen. The presenter loads a first page or a further page of
 * results by keyword and offset, and can delete a page. The view receives merged item lists with a
 * result count and a timestamp, plus spinner and toast signals.
 */
package com.zalrovex.Liner.ui.search

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_detail.HighlightItem

interface SearchContract {

    interface View {

        fun showFirstVersion2Result(
                items: MutableList<HighlightItem>,
                resultCount: Int,
                timestamp: Long
        )

        fun showMoreVersion2SearchResult(
                items: MutableList<HighlightItem>,
                resultCount: Int,
                timestamp: Long
        )

        fun showRefreshLayout()

        fun hideRefreshLayout()

        fun showErrorToast(message: String)

        fun showDeletedToast()

    }

    interface Presenter : BasePresenter<View> {

        /**
         * When isDeleteCollection is true, the view shows the deleted toast once the reload
         * succeeds.
         */
        fun getFirstVersion2SearchResult(
                keyword: String,
                startOffset: Int,
                isMine: Int = 1,
                userId: Int,
                searchType: String = "count",
                isDeleteCollection: Boolean = false
        )

        fun loadMoreVersion2SearchResult(
                keyword: String,
                startOffset: Int,
                isMine: Int = 1,
                userId: Int,
                searchType: String = "count"
        )

        fun deleteHighlightedPage(pageId: Int)
    }

}
