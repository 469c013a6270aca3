/*
 * Gson model for one page inside a page-info reply, which reaches callers as
 * PageInfoResponse.item.
 */
package com.zalrovex.Liner.model.page_info

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Item {
    @SerializedName("pageId")
    @Expose
    var pageId: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("shareId")
    @Expose
    var shareId: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    /**
     * styleItems is kept as one raw string, so any inner structure has to be parsed by the caller.
     */
    @SerializedName("styleItems")
    @Expose
    var styleItems: String? = null

    @SerializedName("engineVersion")
    @Expose
    var engineVersion: String? = null

    /**
     * This is held as Long here, while PageSavedResponse keeps its lastUpdateTime as a String.
     */
    @SerializedName("lastUpdateTime")
    @Expose
    var lastUpdateTime: Long? = null

}
