/*
 * Nested annotation body: its content text plus a last-updated time of unfixed type.
 */
package com.zalrovex.Liner.model.folder_detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Annotation_ : Serializable{
    @SerializedName("content")
    @Expose
    var content: String? = null
    /**
     * Typed Any, so Gson picks the runtime type from the JSON value, for example a Double for a
     * number.
     */
    @SerializedName("lastUpdatedTime")
    @Expose
    var lastUpdatedTime: Any? = null
}
