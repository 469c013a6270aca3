/*
 * Loads the user's folders from App.displayService, merges them with deleted-pages data through
 * ModelMatcher, and hands the combined list to the view while the refresh indicator shows. The
 * deleted-pages request starts only after the folder list succeeds, and if it fails the folders
 * are still shown without that data. Creating a folder reloads the list with isCreateNewFolder
 * set, and checkFolderSize fetches the list again only to report its item count. Each successful
 * load is also stored in folderInfo and posted on the default EventBus.
 */
package com.zalrovex.Liner.ui.folder

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.ui.home.EventFetchedFolderInfo
import com.zalrovex.Liner.util.ModelMatcher
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

import org.greenrobot.eventbus.EventBus

class FolderPresenter(val context: Context): FolderContract.Presenter {
    /**
     * Holds the last folder-list response whose status was "success"; a failed load leaves the
     * previous value in place.
     */
    private var folderInfo: FolderInfoResponse? = null
    private lateinit var view: FolderContract.View

    override fun attachView(view: FolderContract.View) {
        this.view = view
    }

    @SuppressLint("CheckResult")
    override fun getFolderList(limit: Int, timestamp: Long, listType: Int, status: Int, isCreateNewFolder: Boolean) {
        // Each exit path of the nested requests below ends with hideRefreshLayout, which pairs
        // with this call.
        view.showRefreshLayout()
        App.displayService.getFolderList()
                .bind()
                .subscribe({ it ->
                    if (it.status == "success") {
                        folderInfo = it
                        // Posted before the deleted-pages merge, so subscribers receive the
                        // unmerged response.
                        EventBus.getDefault().post(EventFetchedFolderInfo(it))
                        val folderItemList: MutableList<FolderItem> = mutableListOf()
                        // A null items field leaves the list empty, and the merge below still runs
                        // on it.
                        if (it.items != null) {
                            folderItemList.addAll(it.items!!)
                        }
                        // Combine the folders with the deleted pages info before showing them
                        App.displayService.getDeletedPages()
                                .bind()
                                .subscribe({ deletedPages ->
                                    if (deletedPages.status == "success") {
                                        val totalFolderList = ModelMatcher.makeTotalFolderList(folderItemList, deletedPages.firstImageUrl, deletedPages.itemCount, isCreateNewFolder)
                                        view.showFolderList(totalFolderList, isCreateNewFolder)
                                    } else {
                                        // Without deleted-pages data, makeTotalFolderList falls
                                        // back to its defaults for image URL and count, and the
                                        // error toast comes after the list so the folders still
                                        // appear.
                                        val totalFolderList = ModelMatcher.makeTotalFolderList(folderItemList, isCreateNewFolder = isCreateNewFolder)
                                        view.showFolderList(totalFolderList, isCreateNewFolder)
                                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                                    }
                                    view.hideRefreshLayout()
                                }, {
                                    // This is the same fallback as the non-success branch, applied
                                    // when the deleted-pages request fails.
                                    val totalFolderList = ModelMatcher.makeTotalFolderList(folderItemList, isCreateNewFolder = isCreateNewFolder)
                                    view.showFolderList(totalFolderList, isCreateNewFolder)
                                    view.hideRefreshLayout()
                                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                                    networkErrorLog(it, "Error postCollection() ")
                                })
                    } else {
                        // A non-success folder reply shows no list, so the view keeps whatever it
                        // already displays.
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                        view.hideRefreshLayout()
                    }
                }, {
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(it, "Error getFolderList()")
                    view.hideRefreshLayout()
                })
    }

    @SuppressLint("CheckResult")
    override fun createFolder(folderName: String) {
        App.displayService.createFolder(folderName)
                .bind()
                .subscribe({
                    if (it.status == "success") {
                        // Reloads the list with isCreateNewFolder true, and that flag reaches both
                        // makeTotalFolderList and showFolderList.
                        getFolderList(20, 0, 0, 0, true)

                    } else {
                        view.showErrorToast("Error")
                    }
                }, {
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(it, "Error getFolderList()")
                })
    }

    @SuppressLint("CheckResult")
    override fun checkFolderSize() {
        // Fetches the whole folder list just to pass its size to addFolder; no items count as 0.
        // Non-success responses are ignored.
        App.displayService.getFolderList()
                .bind()
                .subscribe({
                    if (it.status == "success") {
                        Log.d("LDB32", "presenter items size : ${it.items?.size}")
                        view.addFolder(it.items?.size ?: 0)
                    }
                }, {
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(it, "Error checkFolderSize()")
                })
    }
}
