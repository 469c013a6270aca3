/*
 * Data-binding observable holder whose default is three default-built FolderRoot entries.
 */
package com.zalrovex.Liner.model_dummy.folder_root

import android.databinding.BaseObservable

data class FolderList (
    var folderRoots : MutableList<FolderRoot> = mutableListOf(FolderRoot(), FolderRoot(), FolderRoot()),
    ) : BaseObservable()
