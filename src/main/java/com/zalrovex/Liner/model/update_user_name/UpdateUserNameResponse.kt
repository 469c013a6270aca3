/*
 * Gson fills status, message and reason from the reply, and any key that is missing leaves its
 * field null.
 */
package com.zalrovex.Liner.model.update_user_name

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateUserNameResponse {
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
