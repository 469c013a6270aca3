/*
 * Gson maps the status, message and reason keys into these nullable strings, so callers must
 * null-check each one.
 */
package com.zalrovex.Liner.model.sign_up

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignUpResponse {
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
