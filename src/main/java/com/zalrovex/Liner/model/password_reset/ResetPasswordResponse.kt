/*
 * Gson target for a password reset reply; the JSON "status" string stays null when absent.
 */
package com.zalrovex.Liner.model.password_reset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResetPasswordResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
