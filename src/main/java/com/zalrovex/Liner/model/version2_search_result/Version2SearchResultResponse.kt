/*
 * Gson maps a paged search reply into this class: a status, three counts, the items parsed as
 * HighlightItem objects, and found as plain strings.
 */
package com.zalrovex.Liner.model.version2_search_result

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Version2SearchResultResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("itemCount")
    @Expose
    var itemCount: Int? = null

    /**
     * itemCount, offset and totalCount are all Int?, so an absent key reads as null, not zero.
     */
    @SerializedName("offset")
    @Expose
    var offset: Int? = null

    @SerializedName("totalCount")
    @Expose
    var totalCount: Int? = null

    @SerializedName("items")
    @Expose
    var items: List<HighlightItem>? = null

    @SerializedName("found")
    @Expose
    var found: List<String>? = null

}
