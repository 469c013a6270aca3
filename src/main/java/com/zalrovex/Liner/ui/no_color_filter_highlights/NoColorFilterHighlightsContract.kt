/*
 * Declares the contract for a highlight list screen. The presenter takes paging, refresh, delete,
 * comment, color and folder-list requests. The view receives results through list-delivery
 * callbacks paired with a timestamp, an error-toast callback and show and hide calls for a loading
 * indicator.
 */
package com.zalrovex.Liner.ui.no_color_filter_highlights

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_detail.HighlightItem

interface NoColorFilterHighlightsContract {

    interface Presenter: BasePresenter<View> {
        fun loadMoreContent(limit: Int, timestamp: Long, listType: Int, status: Int)
        fun refreshContent()

        fun deleteHighlight(item: HighlightItem)

        fun updateComment(item: HighlightItem, newComment: String)

        fun changeHighlightColor(item: HighlightItem, color: String)

        fun getFolderList()
    }

    interface View {
        fun refreshView(data: List<HighlightItem>, currentTime: Long)
        fun showMoreContent(data: List<HighlightItem>, currentTime: Long)

        fun showErrorToast(msg: String)

        fun showRefreshLayout()
        fun hideRefreshLayout()
    }
}
