/*
 * Serializable data class for a page-summary reply: a status and a list of page_summary Item
 * entries, null rather than empty when absent.
 */
package com.zalrovex.Liner.model.page_summary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PageSummaryResponse(
    @SerializedName("status")
    @Expose
    var status: String? = null,
    @SerializedName("items")
    @Expose
    var items: List<Item>? = null

) : Serializable
