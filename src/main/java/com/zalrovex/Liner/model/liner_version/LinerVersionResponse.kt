/*
 * Gson model whose only field is the reply's status string, which is null if that key is absent.
 */
package com.zalrovex.Liner.model.liner_version

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LinerVersionResponse {

    @SerializedName("status")
    @Expose
    var status: String? = null
}
