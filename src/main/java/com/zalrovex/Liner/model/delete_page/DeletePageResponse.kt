/*
 * Gson model for a delete-page reply, carrying only its status string.
 */
package com.zalrovex.Liner.model.delete_page

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeletePageResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

}
