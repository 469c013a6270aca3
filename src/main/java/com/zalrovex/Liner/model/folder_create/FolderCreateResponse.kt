/*
 * Gson model for a folder-create reply; every field stays null when its key is absent.
 */
package com.zalrovex.Liner.model.folder_create

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FolderCreateResponse {

    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("pageCount")
    @Expose
    var pageCount: Int? = null
    /**
     * folderId and folder_id come from two different JSON keys, so callers may need to check both.
     */
    @SerializedName("folderId")
    @Expose
    var folderId: Int? = null
    @SerializedName("folder_id")
    @Expose
    var folder_id: Int? = null
    @SerializedName("folderName")
    @Expose
    var folderName: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null

}
