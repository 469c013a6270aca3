/*
 * Holds the styleOptions JSON object; backgroundColor stays null when its key is absent.
 */
package com.zalrovex.Liner.model.change_highlight_color

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StyleOptions {

    @SerializedName("backgroundColor")
    @Expose
    var backgroundColor: String? = null

}
