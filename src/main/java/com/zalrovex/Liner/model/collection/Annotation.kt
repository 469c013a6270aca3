/*
 * Gson model pairing a styled item's id and color with content, plus a nested Annotation_ object
 * read from the JSON key annotation.
 */
package com.zalrovex.Liner.model.collection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Annotation {
    @SerializedName("styleItemId")
    @Expose
    var styleItemId: String? = null

    @SerializedName("styleItemColor")
    @Expose
    var styleItemColor: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null

    @SerializedName("annotation")
    @Expose
    var annotation: Annotation_? = null
}
