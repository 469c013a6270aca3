/*
 * Gson fills status and shareLink from the JSON keys of the same name, and either one stays null
 * when its key is absent.
 */
package com.zalrovex.Liner.model.share_link

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShareLinkResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("shareLink")
    @Expose
    var shareLink: String? = null

}
