/*
 * One element of SignUpMethodResponse.methods, and Gson fills its id and method from each JSON
 * object.
 */
package com.zalrovex.Liner.model.sign_up_method

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Method {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("method")
    @Expose
    var method: String? = null

}
