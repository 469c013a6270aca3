/*
 * Gson model for a disable-share-link reply: a message and a status string.
 */
package com.zalrovex.Liner.model.disable_share_link

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DisableShareLink {

    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null

}
