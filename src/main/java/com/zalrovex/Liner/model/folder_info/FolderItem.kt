/*
 * Holds one folder entry as a serializable data class with default values. The Gson-annotated
 * fields map a JSON folder record. The leading fields carry a row kind, a highlight item, an image
 * URL, a folder category and a selection flag.
 */
package com.zalrovex.Liner.model.folder_info

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FolderItem (
    var itemType: BaseFolderInfo.Section = BaseFolderInfo.Section.FOLDER_TITLE,
    var webSiteItem: HighlightItem ?= null,
    var folderImageUrl: String ?= null,
    var folderType: FolderType.Section = FolderType.Section.NORMAL,
    var isSelected: Boolean = false,
    @Expose @SerializedName("folderId") var folderId:Int? = null,
    @Expose @SerializedName("userId") var userId: Int ?= null,
    @Expose @SerializedName("folderName") var folderName: String = "",
    @Expose @SerializedName("pageCount") var pageCount: Int ? = null,
    @Expose @SerializedName("folderImage") var folderImage: String ?= null,
    @Expose @SerializedName("isShared") var isShared: Int? = null,
    @Expose @SerializedName("shareLink") var shareLink: String ?= null,
    @Expose @SerializedName("shareIdStatus") var shareIdStatus: Int? = null,
) : Serializable
