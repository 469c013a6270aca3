/*
 * Gson model for a page of deleted highlights, with paging fields and a derived preview image.
 */
package com.zalrovex.Liner.model.deleted_pages

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeletedPagesResponse {

    @SerializedName("items")
    @Expose
    var items: List<HighlightItem>? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("itemCount")
    @Expose
    var itemCount: Int? = null

    @SerializedName("next_id")
    @Expose
    var next_id: Int? = null

    /**
     * Recomputed on each read: the imageUrl of the first item, or null when items is null or
     * empty; the loop breaks after one pass.
     */
    val firstImageUrl: String?
        get() {
            var firstImageUrl: String? = null
            if (items != null && items!!.isNotEmpty()) {
                for (highlightItem in items!!) {
                    firstImageUrl = highlightItem.imageUrl
                    break
                }
            }
            return firstImageUrl
        }
}
