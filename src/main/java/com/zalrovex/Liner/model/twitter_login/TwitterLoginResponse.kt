/*
 * Gson fills status and name from the reply's keys of the same name, leaving null for any key that
 * is missing.
 */
package com.zalrovex.Liner.model.twitter_login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TwitterLoginResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}
