/*
 * Holds one result's styled item and comment counts as nullable Ints that Gson fills, each left
 * null when its key is missing.
 */
package com.zalrovex.Liner.model.search_result

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Statistic {
    @SerializedName("totalStyledItemCount")
    @Expose
    var totalStyledItemCount: Int? = null

    @SerializedName("removedStyledItemCount")
    @Expose
    var removedStyledItemCount: Int? = null

    @SerializedName("commentCount")
    @Expose
    var commentCount: Int? = null
}
