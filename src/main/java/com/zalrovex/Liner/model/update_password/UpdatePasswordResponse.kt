/*
 * Gson maps the status, message and reason keys into these nullable strings, and every one must be
 * null-checked.
 */
package com.zalrovex.Liner.model.update_password

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdatePasswordResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null
}
