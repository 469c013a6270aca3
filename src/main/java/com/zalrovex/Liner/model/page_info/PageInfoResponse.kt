/*
 * Gson wrapper for a page-info reply: a status string plus one nested page_info Item, which is
 * null when absent.
 */
package com.zalrovex.Liner.model.page_info

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageInfoResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("item")
    @Expose
    var item: Item? = null
}
