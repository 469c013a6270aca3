/*
 * Gson model of nested annotation content whose lastUpdatedTime is typed Any, so Gson decides its
 * runtime type.
 */
package com.zalrovex.Liner.model.collection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Annotation_ {
    @SerializedName("content")
    @Expose
    var content: String? = null

    @SerializedName("lastUpdatedTime")
    @Expose
    var lastUpdatedTime: Any? = null
}
