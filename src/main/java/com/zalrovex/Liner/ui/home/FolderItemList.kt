/*
 * Serializable data class holding a replaceable, mutable list of FolderItem; equality compares
 * that list.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.model.folder_info.FolderItem
import java.io.Serializable

data class FolderItemList(var folderItemList: MutableList<FolderItem>) : Serializable
