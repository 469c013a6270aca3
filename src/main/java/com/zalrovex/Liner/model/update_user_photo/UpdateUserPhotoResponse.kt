/*
 * Gson fills status and photoUrl from the keys of the same name, and both are null when absent.
 */
package com.zalrovex.Liner.model.update_user_photo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateUserPhotoResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("photoUrl")
    @Expose
    var photoUrl: String? = null
}
