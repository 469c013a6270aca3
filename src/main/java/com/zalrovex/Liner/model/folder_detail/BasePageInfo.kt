/*
 * Base for page entries, tagged as normal, reading-list or deleted.
 */
package com.zalrovex.Liner.model.folder_detail

import java.io.Serializable

open class BasePageInfo : Serializable{
    var section: Section? = null

    enum class Section{
        NORMAL,
        READING_LIST,
        DELETED
    }
}
