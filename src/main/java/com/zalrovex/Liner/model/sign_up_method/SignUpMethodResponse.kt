/*
 * Gson builds each element of the methods array as a Method, and the list itself is null when the
 * key is absent.
 */
package com.zalrovex.Liner.model.sign_up_method

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignUpMethodResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("methods")
    @Expose
    var methods: List<Method>? = null

}
