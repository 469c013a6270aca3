/*
 * Defines the home screen's view and presenter interfaces: the presenter runs login checks, page
 * deletion with undo, refreshes and paging, and reports back through the view's callbacks.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

interface HomeContract {

    interface View {
        /**
         * Each item-list callback pairs the list with a Long timestamp, alongside the timestamp
         * parameter that loadMoreHighlight takes for paging.
         */
        fun refreshView(items: MutableList<HighlightItem>, timestamp: Long)
        fun refreshHighlightTab(items: MutableList<HighlightItem>, timestamp: Long)

        fun updateHighlightItem(items: MutableList<HighlightItem>, timestamp: Long)
        fun showMoreHighlight(items: MutableList<HighlightItem>, timestamp: Long)

        fun showErrorToast(message: String)
        fun showRefreshLayout()
        fun hideRefreshLayout()
        fun showUndoDeleteSnackbar(pageId: Int)

        fun updateUserStatus(logInStatusResponse: LogInStatusResponse)
        fun updateCurrentLoggedInUserId(userId: Int)
        fun onReceivedPageInfoList(pageInfoList: MutableList<FolderDetailResponse>)
        fun startLoginActivity()
        fun showSendDesktopDownloadLinkDialog(email: String)
    }

    interface Presenter : BasePresenter<View> {
        fun checkLoginStatus()
        fun deleteHighlightedPage(pageId: Int)
        fun undoDelete(pageId: Int)
        /**
         * Both parameters have defaults, so callers may pass neither; Kotlin applies interface
         * defaults to implementations, which cannot redeclare them.
         */
        fun refreshCollection(deletePageId: Int? = null, fromTutorial: Boolean = false)
        fun sendDesktopDownloadLink()
        fun savePage(url: String)
        fun loadMoreHighlight(limit: Int, timestamp: Long, listType: Int, status: Int)
        fun postLinerVersion(version: String)
        fun hideSendDesktopDownloadLinkBanner()
        fun hideWelcomeBanner()
    }
}
