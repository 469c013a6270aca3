/*
 * Defines both sides of the folder screen: a view that renders folder lists, folder counts and
 * refresh state, and a presenter that loads, creates and counts folders.
 */
package com.zalrovex.Liner.ui.folder

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_info.FolderItem

interface FolderContract {
    interface View {
        fun showFolderList(folderList: MutableList<FolderItem>, isCreateNewFolder: Boolean = false)

        fun addFolder(folderSize: Int)

        fun showErrorToast(message: String)

        fun hideRefreshLayout()

        fun showRefreshLayout()
    }

    interface Presenter: BasePresenter<View> {
        fun getFolderList(limit: Int, timestamp: Long, listType: Int, status: Int, isCreateNewFolder: Boolean = false)

        fun createFolder(folderName: String)

        fun checkFolderSize()
    }
}
