/*
 * Holds three nullable counts, for styled items, removed styled items and comments, which Gson
 * reads from the keys in each annotation.
 */
package com.zalrovex.Liner.model.folder_detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Statistics(
    @SerializedName("totalStyledItemCount") @Expose var totalStyledItemCount: Int? = null,
    @SerializedName("removedStyledItemCount") @Expose var removedStyledItemCount: Int? = null,
    @SerializedName("commentCount") @Expose var commentCount: Int? = null
) : Serializable
