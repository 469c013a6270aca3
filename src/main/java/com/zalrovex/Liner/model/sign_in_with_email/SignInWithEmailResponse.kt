/*
 * Gson fills status, userId and name from the keys of the same name in one reply.
 */
package com.zalrovex.Liner.model.sign_in_with_email

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignInWithEmailResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * The type is a nullable Int, so an absent userId stays null instead of becoming zero.
     */
    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}
