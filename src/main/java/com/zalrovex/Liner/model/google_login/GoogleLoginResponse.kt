/*
 * Gson model for a login reply holding a status string and a name, each left null when its JSON
 * key is absent.
 */
package com.zalrovex.Liner.model.google_login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GoogleLoginResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

}
