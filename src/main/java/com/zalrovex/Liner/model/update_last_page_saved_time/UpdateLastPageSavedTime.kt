/*
 * Gson reads only the status key into this class, and an absent key leaves it null.
 */
package com.zalrovex.Liner.model.update_last_page_saved_time

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateLastPageSavedTime {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
