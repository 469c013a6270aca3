/*
 * Serializable Gson model for a note attached to a page_summary Item, holding its text and
 * last-update time as strings.
 */
package com.zalrovex.Liner.model.page_summary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Annotation : Serializable {

    @SerializedName("content")
    @Expose
    var content: String? = null

    /**
     * The key is lastUpdatedTime, not the lastUpdateTime used by the other models.
     */
    @SerializedName("lastUpdatedTime")
    @Expose
    var lastUpdatedTime: String? = null
}
