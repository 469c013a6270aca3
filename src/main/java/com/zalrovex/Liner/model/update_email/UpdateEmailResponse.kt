/*
 * Gson maps the status, message and email keys into this class, and each one stays null when the
 * JSON lacks it.
 */
package com.zalrovex.Liner.model.update_email

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateEmailResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null
}
