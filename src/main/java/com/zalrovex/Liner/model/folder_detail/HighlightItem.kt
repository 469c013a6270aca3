/*
 * Holds one entry of a folder's detail list, combining UI state with highlight data read from
 * JSON. Each property has a default, so Kotlin also gives the class a no-argument constructor.
 * Gson builds instances through it, so JSON keys that are absent keep these defaults. Properties
 * with @SerializedName/@Expose map the named JSON keys. The rest carry section, child and
 * grandchild state that the app sets itself.
 */
package com.zalrovex.Liner.model.folder_detail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Equality and hashCode cover every constructor property, selection flags included. Java
 * serialization succeeds only if each non-null value is serializable, including the Any? field.
 */
data class HighlightItem(
    var itemType: BaseItem.Section = BaseItem.Section.ITEM,
    var searchResultCount: Int = 0,
    var premiumStatus: Int = 0,
    var folderTitle: String = "",
    var isDeleted: Boolean = false,
    // child attributes
    var selectModeChild: Boolean = false,
    var selectedChild: Boolean = false,
    var styleItemIdChild: String? = null,
    var styleItemColorChild: String? = null,
    var contentChild: String? = null,
    var annotationChild: Annotation_? = null,
    // grand child attributes
    var contentGrandChild: String? = null,
    var lastUpdatedTimeGrandChild: Any? = null,
    // raw data attribute
    @SerializedName("id")
    @Expose
    var id: Int? = null,
    @SerializedName("shareId")
    @Expose
    var shareId: String? = null,
    @SerializedName("styleData")
    @Expose
    var styleData: String? = null,
    @SerializedName("annotation")
    @Expose
    var annotation: List<Annotation>? = null,
    @SerializedName("hashedUrl")
    @Expose
    var hashedUrl: String? = null,
    @SerializedName("url")
    @Expose
    var url: String? = null,
    @SerializedName("host")
    @Expose
    var host: String? = null,
    @SerializedName("imageUrl")
    @Expose
    var imageUrl: String? = null,
    @SerializedName("title")
    @Expose
    var title: String? = null,
    @SerializedName("lastUpdateTime")
    @Expose
    var lastUpdateTime: Long? = null,
    @SerializedName("highlights")
    @Expose
    var highlights: String? = null,
    @SerializedName("statistics")
    @Expose
    var statistics: Statistics? = null,
    @SerializedName("original")
    @Expose
    var original: Int? = null,
    @SerializedName("isPublic")
    @Expose
    var isPublic: Int? = null,
    @SerializedName("folderId")
    @Expose
    var folderId: Int? = null
) : Serializable
