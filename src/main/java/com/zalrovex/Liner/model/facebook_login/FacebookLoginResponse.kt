/*
 * Gson model for a Facebook login reply, holding the user's name and a status.
 */
package com.zalrovex.Liner.model.facebook_login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FacebookLoginResponse {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
