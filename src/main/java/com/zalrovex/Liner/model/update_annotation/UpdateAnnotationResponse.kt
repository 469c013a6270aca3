/*
 * Holds only the reply's status string, which is null if Gson finds no status key.
 */
package com.zalrovex.Liner.model.update_annotation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateAnnotationResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
