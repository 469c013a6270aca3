/*
 * Gson model of three nullable counters for removed items, total styled items and comments.
 */
package com.zalrovex.Liner.model.collection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Statistics {
    @SerializedName("removedStyledItemCount")
    @Expose
    var removedStyledItemCount: Int? = null

    @SerializedName("totalStyledItemCount")
    @Expose
    var totalStyledItemCount: Int? = null

    @SerializedName("commentCount")
    @Expose
    var commentCount: Int? = null
}
