/*
 * Gson model holding only a background color, kept as a string.
 */
package com.zalrovex.Liner.model.decoded_style_data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StyleOptions {
    @SerializedName("backgroundColor")
    @Expose
    var backgroundColor: String? = null
}
