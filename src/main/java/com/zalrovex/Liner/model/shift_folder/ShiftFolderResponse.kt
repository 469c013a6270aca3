/*
 * Gson maps the reply's status and affected_page_count keys into this class.
 */
package com.zalrovex.Liner.model.shift_folder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShiftFolderResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
    /**
     * The type is Int?, so a missing count reads as null rather than zero.
     */
    @SerializedName("affected_page_count")
    @Expose
    var affected_page_count: Int? = null
}
