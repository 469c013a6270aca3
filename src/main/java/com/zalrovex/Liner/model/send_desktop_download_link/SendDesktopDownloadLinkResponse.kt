/*
 * Gson fills status from the reply's status key, and a missing key leaves it null.
 */
package com.zalrovex.Liner.model.send_desktop_download_link

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SendDesktopDownloadLinkResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
