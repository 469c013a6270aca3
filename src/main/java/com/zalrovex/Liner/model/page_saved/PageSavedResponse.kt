/*
 * Gson model for the reply after saving a page: a status, an optional reason and message, and the
 * page's identifiers.
 */
package com.zalrovex.Liner.model.page_saved

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageSavedResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null

    /**
     * pageId is an Int, while shareId and hashedUrl are read as strings.
     */
    @SerializedName("pageId")
    @Expose
    var pageId: Int? = null

    @SerializedName("shareId")
    @Expose
    var shareId: String? = null

    @SerializedName("hashedUrl")
    @Expose
    var hashedUrl: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * This is kept as a String, unlike the Long lastUpdateTime in page_info Item.
     */
    @SerializedName("lastUpdateTime")
    @Expose
    var lastUpdateTime: String? = null

}
