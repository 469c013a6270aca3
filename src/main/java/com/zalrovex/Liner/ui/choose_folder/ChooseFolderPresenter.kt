/*
 * Presenter for the choose-folder screen that turns folder calls on App.displayService into view
 * updates: creating a folder, listing folders, moving pages to another folder and counting
 * folders. Each method subscribes to a service call through bind and handles the result in two
 * branches. A "success" status drives the view or posts EventBus events, while any other status or
 * a thrown error shows the same generic error toast. The view is set by attachView and must be set
 * before any response arrives, because every error path uses it.
 */
package com.zalrovex.Liner.ui.choose_folder

import android.annotation.SuppressLint
import android.content.Context

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_create.FolderCreateResponse
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.shift_folder.ShiftFolderResponse
import com.zalrovex.Liner.ui.folder_detail.EventRefreshFolderDetailScreen
import com.zalrovex.Liner.ui.home.EventRefreshHomeScreen
import com.zalrovex.Liner.ui.home.HomeFragment
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

import org.greenrobot.eventbus.EventBus

class ChooseFolderPresenter(val context: Context) : ChooseFolderContract.Presenter {
    /**
     * Set only by attachView; a response handled before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: ChooseFolderContract.View

    override fun attachView(view: ChooseFolderContract.View) {
        this.view = view
    }

    @SuppressLint("CheckResult")
    override fun createFolder(folderName: String) {

        bind(App.displayService.getFolderList())
                .subscribe({ response: FolderInfoResponse ->
                    if (response.status.equals("success")) {
                        response.items?.size
                    }
                }, { e: Throwable ->
                    networkErrorLog(e, "Error getFolderList()")
                })

        // On a successful create, this reloads the list so the view shows the new folder; a
        // non-success status and a network error both end in the same toast.
        bind(App.displayService.createFolder(folderName))
                .subscribe({ response: FolderCreateResponse ->
                    if (response.status.equals("success")) {
                        getFolderList()
                    } else {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }
                }, { e: Throwable ->
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(e, "Error createFolder()")
                })
    }

    @SuppressLint("CheckResult")
    override fun getFolderList() {
        // The view is updated only with a non-empty list; a null or empty items list on success
        // leaves the view untouched and shows no toast.
        bind(App.displayService.getFolderList())
                .subscribe({ response: FolderInfoResponse ->
                    if (response.status.equals("success")) {
                        response.items?.let {
                            if (!it.isEmpty()) {
                                view.updateContent(it)
                            }
                        }
                    } else {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }
                }, { e: Throwable ->
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(e, "Error getFolderList()")
                })
    }

    @SuppressLint("CheckResult")
    override fun shiftFolder(pageIds: ArrayList<Int>, shiftFolderId: Int, undo: EventShowUndoShiftFolder) {
        bind(App.displayService.shiftFolder(pageIds, shiftFolderId))
                .subscribe({ response: ShiftFolderResponse ->
                    if (response.status.equals("success")) {
                        // Both the home and folder-detail screens are told to reload, since the
                        // moved pages leave one folder and join another; the undo event is posted
                        // last, after the refreshes.
                        EventBus.getDefault().post(EventRefreshHomeScreen())
                        EventBus.getDefault().post(EventRefreshFolderDetailScreen())
                        HomeFragment.refreshHomeScreen()
                        EventBus.getDefault().post(undo)
                    } else {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }
                }, { e: Throwable ->
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(e, "Error shiftFolder()")
                })
    }

    @SuppressLint("CheckResult")
    override fun checkFolderSize() {
        // Loads the whole folder list only to count it, then hands the count to the view's
        // addFolder.
        bind(App.displayService.getFolderList())
                .subscribe({ response: FolderInfoResponse ->
                    if (response.status.equals("success")) {
                        // Passes the current folder count to the view; no items count as 0.
                        view.addFolder(response.items?.size ?: 0)
                    } else {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }
                }, { e: Throwable ->
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(e, "Error checkFolderSize()")
                })
    }
}
