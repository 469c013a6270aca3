/*
 * Gson model of one decoded style entry: an id, style options, a core string with prev and next
 * strings around it, and a list of Status records.
 */
package com.zalrovex.Liner.model.decoded_style_data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DecodedStyleDatum {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("styleOptions")
    @Expose
    var styleOptions: StyleOptions? = null

    @SerializedName("next")
    @Expose
    var next: String? = null

    @SerializedName("core")
    @Expose
    var core: String? = null

    @SerializedName("prev")
    @Expose
    var prev: String? = null

    /**
     * A read-only List, unlike the MutableList fields in the other models.
     */
    @SerializedName("status")
    @Expose
    var status: List<Status>? = null
}
