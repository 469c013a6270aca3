/*
 * Gson fills this from the nested new_highlight JSON object; styleOptions and status nest further
 * into StyleOptions and a list of Status objects, and absent keys stay null.
 */
package com.zalrovex.Liner.model.change_highlight_color

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class New_highlight {

    @SerializedName("styleOptions")
    @Expose
    var styleOptions: StyleOptions? = null
    @SerializedName("core")
    @Expose
    var core: String? = null
    @SerializedName("next")
    @Expose
    var next: String? = null
    @SerializedName("prev")
    @Expose
    var prev: String? = null
    @SerializedName("status")
    @Expose
    var status: List<Status>? = null
    @SerializedName("id")
    @Expose
    var id: String? = null

}
