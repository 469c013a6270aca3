/*
 * Gson model of a page of HighlightItem rows with a paging id, status and count, plus a first
 * image URL derived from the rows.
 */
package com.zalrovex.Liner.model.collection

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CollectionResponse {

    @SerializedName("last_id")
    @Expose
    var last_id: Long? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("items")
    @Expose
    var items: MutableList<HighlightItem>? = null

    @SerializedName("itemCount")
    @Expose
    var itemCount: Int? = null


    /**
     * Returns the imageUrl of items[0], or null when items is null or empty. The loop returns on
     * its first row, so a null imageUrl there yields null even if later rows have one.
     */
    val firstImageUrl: String?
        get() {
            if (items == null)
                return null
            else{
                if(items!!.isEmpty())
                    return null
                else
                    for(row in items!!)
                        return row.imageUrl
            }
            return null
        }

}
