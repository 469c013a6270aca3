/*
 * Gson model for a login-status reply that maps each JSON key to one nullable field. A field stays
 * null when its key is missing or null. The class is Serializable, so the whole object can be
 * passed through Java serialization.
 */
package com.zalrovex.Liner.model.log_in_status

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LogInStatusResponse : Serializable {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("photoUrl")
    @Expose
    var photoUrl: String? = null

    /**
     * premium, isModeon and occupation are numeric flags held as nullable Int rather than Boolean.
     */
    @SerializedName("premium")
    @Expose
    var premium: Int? = null

    @SerializedName("isModeon")
    @Expose
    var isModeon: Int? = null

    @SerializedName("occupation")
    @Expose
    var occupation: Int? = null

    @SerializedName("regTime")
    @Expose
    var regTime: String? = null

    /**
     * id and _id come from two distinct JSON keys, and Gson fills each one only from its own key.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("_id")
    @Expose
    var _id: Int? = null

    /**
     * This key is snake_case, unlike the camelCase regTime and regDate around it.
     */
    @SerializedName("reg_device")
    @Expose
    var regDevice: String? = null

    @SerializedName("regDate")
    @Expose
    var regDate: String? = null

}
