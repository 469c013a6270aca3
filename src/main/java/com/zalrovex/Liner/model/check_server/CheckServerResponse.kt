/*
 * Gson model of the server check reply, read from snake_case JSON keys; each field stays null when
 * its key is absent, and colors holds the nested Color entries.
 */
package com.zalrovex.Liner.model.check_server

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckServerResponse {
    @SerializedName("colors")
    @Expose
    var colors: MutableList<Color>? = null

    /**
     * An Int rather than a Boolean, so the JSON must carry a number here.
     */
    @SerializedName("in_production")
    @Expose
    var inProduction: Int? = null

    @SerializedName("ios_product_ids")
    @Expose
    var iosProductIds: MutableList<String>? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("version")
    @Expose
    var version: String? = null
}
