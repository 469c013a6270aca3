/*
 * Gson fills status and pageId from the reply, and pageId is typed String? so it stays null when
 * absent.
 */
package com.zalrovex.Liner.model.update_page_highlight

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdatePageHighlightResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null


    @SerializedName("pageId")
    @Expose
    var pageId: String? = null
}
