/*
 * Gson model for a folder-detail reply: status, items, itemCount and lastId are read from the JSON
 * keys named in their annotations, and any missing key stays null.
 */
package com.zalrovex.Liner.model.folder_detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * folderType and folderTitle have no Gson annotations and default to NORMAL and an empty title.
 */
data class FolderDetailResponse(
    var folderType: BasePageInfo.Section = BasePageInfo.Section.NORMAL,
    var folderTitle: String = "",
    @SerializedName("status") @Expose var status: String? = null,
    @SerializedName("items") @Expose var items: List<HighlightItem>? = null,
    @SerializedName("itemCount") @Expose var itemCount: Int? = null,
    @SerializedName("last_id") @Expose var lastId: Long? = null
) : BasePageInfo(), Serializable
