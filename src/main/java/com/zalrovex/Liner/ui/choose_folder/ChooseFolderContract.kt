package com.zalrovex.Liner.ui.choose_folder

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_info.FolderItem
import java.util.ArrayList

interface ChooseFolderContract {
    interface View {
        fun addFolder(folderSize: Int)
        fun showErrorToast(message: String)
        fun updateContent(folderList: List<FolderItem>)
    }

    interface Presenter : BasePresenter<View> {
        fun checkFolderSize()
        fun createFolder(folderName: String)
        fun getFolderList()
        /**
         * pageIds is a java.util.ArrayList, so implementers take that type rather than any Kotlin
         * List.
         */
        fun shiftFolder(pageIds: ArrayList<Int>, shiftFolderId: Int, undo: EventShowUndoShiftFolder)
    }
}
