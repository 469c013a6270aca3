/*
 * Gson model for a launch reply carrying a status, a force-update flag and a URL.
 */
package com.zalrovex.Liner.model.launch_android

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LaunchAndroidResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * The flag is kept as a nullable Int, not a Boolean, and stays null when the key is missing.
     */
    @SerializedName("force_update")
    @Expose
    var forceUpdate: Int? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

}
