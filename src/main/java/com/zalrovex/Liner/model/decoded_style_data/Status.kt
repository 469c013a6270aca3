/*
 * Gson model of one status record: a numeric code and a registration time string.
 */
package com.zalrovex.Liner.model.decoded_style_data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Status {
    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("regTime")
    @Expose
    var regTime: String? = null
}
