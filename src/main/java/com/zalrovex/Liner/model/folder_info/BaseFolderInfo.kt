/*
 * Serializable base type that can tag an instance with one of three Section values, or null until
 * set.
 */
package com.zalrovex.Liner.model.folder_info

import java.io.Serializable

open class BaseFolderInfo : Serializable {

    var section: Section? = null

    enum class Section {
        WEBSITE_BOARD, FOLDER_TITLE, LAST_ITEM_SPACE
    }
}
