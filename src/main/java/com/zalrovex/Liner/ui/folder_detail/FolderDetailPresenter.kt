/*
 * Drives the folder detail screen. Each public method starts one request on App.displayService,
 * wrapped by bind. On a "success" status it pushes the result to the attached view, and otherwise
 * it shows a generic error toast. The first page of a list goes to refreshView and later pages go
 * to showMoreContent, with the last item's lastUpdateTime passed along as the cursor for the next
 * page. refreshContent remembers the current folder id and name, which deleteHighlightedPage and
 * undoDelete reuse to reload the list, and a name stored by modifyFolderName overrides the title
 * given to loaded items.
 */
package com.zalrovex.Liner.ui.folder_detail

import android.content.Context
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.home.EventRefreshHomeScreen
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.networkErrorLog
import org.greenrobot.eventbus.EventBus

/**
 * The Context is used only to look up the generic error string shown in toasts.
 */
class FolderDetailPresenter(
        val context: Context
): FolderDetailContract.Presenter {


    /**
     * Assigned by attachView. Every callback below reads it, so attachView must run before any
     * request; otherwise the first access throws UninitializedPropertyAccessException.
     */
    private lateinit var view: FolderDetailContract.View
    /**
     * Stored by refreshContent and null until its first call. While null, deleteHighlightedPage
     * and undoDelete skip their reload.
     */
    private var folderId: Int?=null
    private var folderName: String?=null
    /**
     * Assigned at the start of modifyFolderName, before the server answers. From then on it
     * replaces the folder name given to refreshContent or loadMoreContent as every loaded item's
     * folderTitle.
     */
    private var newFolderName: String?=null

    /**
     * Sends the single page id with 2 and 0 as the last two arguments, the same values undoDelete
     * uses. On success it reloads the deleted-pages list through refreshDeletedContentNewApi
     * rather than the folder.
     */
    override fun putBackHighlightedPage(pageId: Int) {
        var pageIdList = arrayListOf(pageId)
        bind(App.displayService.deleteHighlightedPage(pageIdList,2,0)).subscribe({
            apiResponse ->
            if (apiResponse.status ==  "success") {
                refreshDeletedContentNewApi()
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error deleteHighlightedPage() ")
        })
    }

    /**
     * Same request as putBackHighlightedPage but with 2 and 1 as the last two arguments. A success
     * likewise reloads the deleted-pages list.
     */
    override fun deleteHighlightedPagePermanently(pageId: Int) {
        var pageIdList = arrayListOf(pageId)
        bind(App.displayService.deleteHighlightedPage(pageIdList,2,1)).subscribe({
            apiResponse ->
            if (apiResponse.status ==  "success") {
                refreshDeletedContentNewApi()
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error deleteHighlightedPage() ")
        })
    }

    /**
     * Uses 0 and 2 as the last two arguments. On success it reloads the current folder and passes
     * pageId along, so refreshContent offers an undo snackbar for that page. It then posts
     * EventRefreshHomeScreen on the default EventBus. If no folder has been loaded yet, neither
     * step happens.
     */
    override fun deleteHighlightedPage(pageId: Int) {
        var pageIdList = arrayListOf(pageId)
        bind(App.displayService.deleteHighlightedPage(pageIdList,0,2)).subscribe({
            apiResponse ->
            if (apiResponse.status ==  "success") {
                if(folderId!=null && folderName!=null) {
                    refreshContent(folderId!!, folderName!!, pageId)
                    EventBus.getDefault().post(EventRefreshHomeScreen())
                }
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() ")
        })
    }

    override fun attachView(view: FolderDetailContract.View) {
        this.view=view
    }

    /**
     * Fires two independent requests whose callbacks may arrive in either order. The first fetches
     * the first 20 folder items with timestamp 0. The second fetches the folder list to read this
     * folder's page count. Example: with newFolderName "Work" stored and folderName "Inbox" passed
     * in, every item's folderTitle becomes "Work".
     */
    override fun refreshContent(folderId: Int, folderName: String, deletedPageId: Int?) {
        this.folderId=folderId
        this.folderName=folderName
        // Only the first request hides this spinner, in both its success and error callbacks; the
        // folder-list request never touches it.
        view.showRefreshLayout()
        bind(App.displayService.getFolderDetail(folderId, 20, 0)).subscribe({
            apiresponse ->
            if(apiresponse.status== "success") {
                if (apiresponse.items != null && apiresponse.items!!.isNotEmpty()) {
                    apiresponse.items!!.forEach {
                        if(newFolderName!=null) {
                            it.folderTitle = newFolderName!!
                        } else {
                            it.folderTitle = folderName
                        }
                    }
                    // The last item's lastUpdateTime becomes the cursor that loadMoreContent later
                    // receives. If it is null, refreshView is not called and the view keeps its
                    // old list.
                    if(apiresponse.items!!.last().lastUpdateTime != null) {
                        view.refreshView(
                                apiresponse.items!!,
                                apiresponse.items!!.last().lastUpdateTime!!
                        )
                    }
                } else {
                    // There is no last item to read a cursor from, so 0 is passed with the single
                    // EMPTY-section item.
                    var itemList = ArrayList<HighlightItem>()
                    var listItem = HighlightItem(BaseItem.Section.EMPTY)
                    itemList.add(listItem)
                    //set empty view
                    view.refreshView(
                            itemList,
                            0
                    )
                }
                // The undo snackbar appears only after a successful reload, whether or not the
                // list came back empty.
                if(deletedPageId!=null){
                    view.showUndoDeleteSnackbar(deletedPageId)
                }
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
            // Runs for both success and non-success statuses, so the spinner never stays visible
            // after a response.
            view.hideRefreshLayout()
        },{
            e ->
            view.hideRefreshLayout()
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error getFolderDetail()" )
        })
        // Failures and non-success statuses are ignored here, leaving the shown count as it was.
        // The loop stops at the first folder with a matching id, and a null pageCount skips the
        // update.
        bind(App.displayService.getFolderList()).subscribe({
            apiresponse ->
            if(apiresponse.status== "success") {
                if (apiresponse.items != null) {
                    for (item in apiresponse.items!!) {
                        if (folderId == item.folderId) {
                            item.pageCount?.let { view.updateArticleCount(it) }
                            break
                        }
                    }
                }
            }
        }, {
            //on error
        })
    }


    /**
     * Fetches the next 20 items after timestamp, the cursor handed out by the previous refreshView
     * or showMoreContent. An empty result appends nothing and shows no toast, but the spinner is
     * still hidden.
     */
    override fun loadMoreContent(folderId: Int, folderName: String, limit: Int, timestamp: Long, listType: Int) {
        view.showRefreshLayout()
        bind(App.displayService.getFolderDetail(folderId, 20, timestamp)).subscribe({
            apiresponse ->
            if(apiresponse.status== "success") {
                if (apiresponse.items != null && apiresponse.items!!.isNotEmpty()) {
                    apiresponse.items!!.forEach {
                        if(newFolderName!=null) {
                            it.folderTitle = newFolderName!!
                        } else {
                            it.folderTitle = folderName
                        }
                    }
                    if(apiresponse.items!!.isNotEmpty()) {
                        if(apiresponse.items!!.last().lastUpdateTime != null) {
                            view.showMoreContent(
                                    apiresponse.items!!,
                                    apiresponse.items!!.last().lastUpdateTime!!
                            )
                        }
                    }
                }
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
            view.hideRefreshLayout()
        },{
            e ->
            view.hideRefreshLayout()
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error getFolderDetail()" )
        })
    }

    /**
     * getDeletedPages takes no cursor, so the result always replaces the list through refreshView
     * instead of being appended.
     */
    override fun refreshDeletedContentNewApi() {
        view.showRefreshLayout()
        bind(App.displayService.getDeletedPages()).subscribe({
            apiresponse ->
            if(apiresponse.status== "success") {
                // An empty result shows the EMPTY placeholder. Items are marked deleted and given
                // the "Deleted" title before display.
                if (apiresponse.items != null && apiresponse.items!!.isNotEmpty()) {
                    apiresponse.items!!.forEach {
                        it.folderTitle = "Deleted"
                        it.isDeleted = true
                    }
                    // As in refreshContent, a null lastUpdateTime on the last item leaves the view
                    // unchanged.
                    if(apiresponse.items!!.last().lastUpdateTime != null) {
                        view.refreshView(
                                apiresponse.items!!,
                                apiresponse.items!!.last().lastUpdateTime!!
                        )
                    }
                } else view.refreshView(mutableListOf(HighlightItem(BaseItem.Section.EMPTY)), 0)
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
            view.hideRefreshLayout()
        },{
            e ->
            view.hideRefreshLayout()
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() " )
        })
    }

    /**
     * Requests the first 20 deleted items through postCollection with timestamp 0 and trailing
     * arguments 0 and 2, the same trailing values loadMoreDeletedContent uses. Unlike
     * refreshDeletedContentNewApi, an empty result shows no placeholder.
     */
    override fun refreshDeletedContent(limit: Int, timestamp: Long, listType: Int, status: Int) {
        view.showRefreshLayout()
        bind(App.displayService.postCollection(20, 0, 0,2)).subscribe({
            apiresponse ->
            if(apiresponse.status== "success") {
                if (apiresponse.items != null && apiresponse.items!!.isNotEmpty()) {
                    apiresponse.items!!.forEach {
                        it.folderTitle = "Deleted"
                        it.isDeleted = true
                    }
                    if(apiresponse.items!!.last().lastUpdateTime !=null) {
                        logs(apiresponse.items!!.last().lastUpdateTime!!.toString(),"デリート")
                        view.refreshView(
                                apiresponse.items!!,
                                apiresponse.items!!.last().lastUpdateTime!!
                        )
                    }
                }
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
            view.hideRefreshLayout()
        },{
            e ->
            view.hideRefreshLayout()
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() " )
        })
    }

    /**
     * Pages through deleted items with the caller's limit and timestamp. Results get the same
     * Deleted marking and are appended through showMoreContent.
     */
    override fun loadMoreDeletedContent(limit: Int, timestamp: Long, listType: Int, status: Int) {
        view.showRefreshLayout()
        bind(App.displayService.postCollection(limit, timestamp, 0,2)).subscribe({
            apiresponse ->
            if(apiresponse.status== "success") {
                if (apiresponse.items != null && apiresponse.items!!.isNotEmpty()) {
                    apiresponse.items!!.forEach {
                        it.folderTitle = "Deleted"
                        it.isDeleted = true
                    }
                    if(apiresponse.items!!.last().lastUpdateTime != null) {
                        view.showMoreContent(
                                apiresponse.items!!,
                                apiresponse.items!!.last().lastUpdateTime!!
                        )
                    }
                }
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
            view.hideRefreshLayout()
        },{
            e ->
            view.hideRefreshLayout()
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() " )
        })
    }

    /**
     * The folder is reloaded only if folderName is set, which happens once refreshContent has run.
     * EventRefreshHomeScreen is posted after any successful rename, regardless of that check.
     */
    override fun modifyFolderName(folderId: Int, newFolderName: String) {
        this.newFolderName=newFolderName
        bind(App.displayService.modifyFolder(folderId, newFolderName)).subscribe({
            apiResponse ->
            if(apiResponse.status== "success") {
                if(folderName!=null) {
                    this.refreshContent(folderId, newFolderName)
                }
                EventBus.getDefault().post(EventRefreshHomeScreen())
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() ")
        })
    }

    /**
     * Passes 1 as the second argument. Success only posts EventRefreshHomeScreen and changes
     * nothing on this screen's view.
     */
    override fun deleteFolder(folderId: Int) {
        bind(App.displayService.deleteFolder(folderId, 1)).subscribe({
            apiResponse ->
            if(apiResponse.status== "success") {
                EventBus.getDefault().post(EventRefreshHomeScreen())
            } else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() ")
        })
    }

    /**
     * A success whose shareLink is null does nothing and shows no toast.
     */
    override fun getSharableLink(folderId: Int) {
        bind(App.displayService.getFolderSharableLink(folderId)).subscribe({
            response ->
            if(response.status== "success") {
                if(response.shareLink!=null)
                    view.showShareFolderIntent(response.shareLink!!)
            }
            else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() " )
        })
    }

    /**
     * On success it tells the view through diableShareLink; a non-success status or an error shows
     * the generic toast.
     */
    override fun disableSharableLink(folderId: Int) {
        bind(App.displayService.diableShareLink(folderId)).subscribe({
            disableShareLink ->
            if(disableShareLink.status == "success") {
                view.diableShareLink()
            }else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error postCollection() " )
        })
    }

    /**
     * Sends the same request as putBackHighlightedPage, but on success reloads the current folder
     * instead of the deleted list. No deletedPageId is passed, so no new undo snackbar appears.
     */
    override fun undoDelete(pageId: Int) {
        var pageIdList = arrayListOf(pageId)
        bind(App.displayService.deleteHighlightedPage(pageIdList,2,0)).subscribe({
            apiResponse ->
            if (apiResponse.status ==  "success") {
                if(folderId!=null && folderName!=null) {
                    refreshContent(folderId!!, folderName!!)
                }
            }else {
                view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, {
            e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error deleteHighlightedPage() " )
        })
    }
}
