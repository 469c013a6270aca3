/*
 * Declares the folder detail view and presenter pair. The presenter, a BasePresenter over View,
 * takes requests keyed by folder or page id: paging, refreshing, deleting and restoring, undo,
 * share links and renaming. Results come back through View callbacks, such as item lists with a
 * timestamp, error toasts, an undo snackbar, a share intent and the article count.
 */
package com.zalrovex.Liner.ui.folder_detail

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_detail.HighlightItem

interface FolderDetailContract {

    interface View {
        fun showRefreshLayout()
        fun hideRefreshLayout()
        fun refreshView(items : List<HighlightItem>, timestamp : Long)
        fun showMoreContent(items: List<HighlightItem>, timestamp: Long)
        fun showErrorToast(message: String)
        /**
         * Receives the page id so that it can be passed back to Presenter.undoDelete.
         */
        fun showUndoDeleteSnackbar(pageId: Int)
        fun showShareFolderIntent(url : String)
        fun diableShareLink()
        fun updateArticleCount(articleCount : Int)
    }

    interface Presenter : BasePresenter<View> {
        fun loadMoreContent(folderId: Int, folderName:String,limit :Int, timestamp: Long, listType: Int)
        /**
         * deletedPageId defaults to null, so callers may refresh without naming a deleted page.
         */
        fun refreshContent(folderId: Int,folderName:String, deletedPageId : Int ?= null)
        fun deleteFolder(folderId: Int)
        fun deleteHighlightedPage(pageId: Int)
        fun deleteHighlightedPagePermanently(pageId: Int)
        fun putBackHighlightedPage(pageId: Int)
        fun loadMoreDeletedContent(limit: Int, timestamp : Long , listType: Int , status : Int)
        fun refreshDeletedContent(limit: Int, timestamp : Long , listType: Int , status : Int)
        fun refreshDeletedContentNewApi()
        fun undoDelete(pageId: Int)
        fun getSharableLink(folderId: Int)
        fun disableSharableLink(folderId: Int)
        fun modifyFolderName(folderId: Int,newFolderName:String)
    }
}
