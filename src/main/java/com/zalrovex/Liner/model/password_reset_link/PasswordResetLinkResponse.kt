/*
 * Gson target for a reset-link reply, holding the JSON "link" and "status" strings, each null when
 * absent.
 */
package com.zalrovex.Liner.model.password_reset_link

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PasswordResetLinkResponse {
    @SerializedName("link")
    @Expose
    var link: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
}
