/*
 * Gson model whose only field is the folder-change reply's status string, which is null if absent.
 */
package com.zalrovex.Liner.model.modify_folder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModifyFolderResponse {

    @SerializedName("status")
    @Expose
    var status: String? = null
}
