/*
 * Gson model for a folder reply, holding a status string and a list of FolderItem entries under
 * their annotated JSON keys, both nullable.
 */
package com.zalrovex.Liner.model.folder_info

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FolderInfoResponse(
    @SerializedName("status") @Expose var status: String? = null,
    @SerializedName("items") @Expose var items: List<FolderItem>? = null

) : Serializable {

}
