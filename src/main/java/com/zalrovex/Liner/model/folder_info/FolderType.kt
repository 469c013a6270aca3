/*
 * Serializable holder for a nullable folder category chosen from Section.
 */
package com.zalrovex.Liner.model.folder_info

import java.io.Serializable

open class FolderType : Serializable {

    enum class Section {
        NORMAL,
        READING_LIST,
        DELETED,
    }

    var section: FolderType.Section? = null
}
