/*
 * Gson model for one entry in the server check reply's colors list; each field maps to the
 * snake_case key in its @SerializedName and stays null when that key is absent.
 */
package com.zalrovex.Liner.model.check_server

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Color {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("hex")
    @Expose
    var hex: String? = null

    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

    @SerializedName("cursor_url")
    @Expose
    var cursorUrl: String? = null

    @SerializedName("lock_name")
    @Expose
    var lockName: String? = null

    @SerializedName("delete_name")
    @Expose
    var deleteName: String? = null

    /**
     * Whole-number channel values; nothing here limits their range or checks them against hex.
     */
    @SerializedName("red")
    @Expose
    var red: Int? = null

    @SerializedName("green")
    @Expose
    var green: Int? = null

    @SerializedName("blue")
    @Expose
    var blue: Int? = null

    /**
     * A second channel set with hex2 beside it; no code in this class ties it to the first set.
     */
    @SerializedName("red2")
    @Expose
    var red2: Int? = null

    @SerializedName("green2")
    @Expose
    var green2: Int? = null

    @SerializedName("blue2")
    @Expose
    var blue2: Int? = null

    @SerializedName("hex2")
    @Expose
    var hex2: String? = null
}
