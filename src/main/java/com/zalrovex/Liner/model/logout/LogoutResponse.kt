/*
 * Gson model whose only field is the logout reply's status string, which is null if absent.
 */
package com.zalrovex.Liner.model.logout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogoutResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

}
