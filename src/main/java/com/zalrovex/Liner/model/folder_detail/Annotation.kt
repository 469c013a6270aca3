/*
 * Highlight annotation that Gson fills from JSON, plus selection flags with no JSON key.
 */
package com.zalrovex.Liner.model.folder_detail

import android.databinding.BaseObservable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equality covers selectMode and selected too, so two annotations with the same
 * content but different selection flags are unequal.
 */
data class Annotation (
        var selectMode: Boolean = false,

        var selected: Boolean = false,

        @SerializedName("styleItemId")
        @Expose
        var styleItemId: String? = null,

        @SerializedName("styleItemColor")
        @Expose
        var styleItemColor: String? = null,

        @SerializedName("content")
        @Expose
        var content: String? = null,

        @SerializedName("annotation")
        @Expose
        var annotation: Annotation_? = null

): BaseObservable(), Serializable
