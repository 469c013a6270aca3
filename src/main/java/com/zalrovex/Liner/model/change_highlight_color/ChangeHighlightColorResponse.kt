/*
 * Gson fills these fields from a change-highlight-color reply by their serialized keys, and any
 * key missing from the JSON leaves its field null.
 */
package com.zalrovex.Liner.model.change_highlight_color

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeHighlightColorResponse {

    /**
     * Nested object parsed into New_highlight.
     */
    @SerializedName("new_highlight")
    @Expose
    var new_highlight: New_highlight? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("highlight_index")
    @Expose
    var highlight_index: Int? = null
    @SerializedName("new_style_items")
    @Expose
    var new_style_items: String? = null

}
