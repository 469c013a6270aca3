/*
 * Serializable data class for one entry of a page summary, with its annotated properties filled by
 * Gson.
 */
package com.zalrovex.Liner.model.page_summary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * emptyPlaceholder is the only property without SerializedName and Expose. Every parameter has a
 * default, so Kotlin emits a no-arg constructor, and properties Gson leaves unset keep their
 * defaults, such as false here. Generated equals and hashCode include emptyPlaceholder.
 */
data class Item(
    var emptyPlaceholder: Boolean = false,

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
    var annotation: Annotation? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("photo_url")
    @Expose
    var photo_url: String? = null
) : Serializable
