/*
 * One entry of the status array, holding a code and regTime; absent keys stay null.
 */
package com.zalrovex.Liner.model.change_highlight_color

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Status {

    @SerializedName("regTime")
    @Expose
    var regTime: String? = null
    @SerializedName("code")
    @Expose
    var code: Int? = null

}
