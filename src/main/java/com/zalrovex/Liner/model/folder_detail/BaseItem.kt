/*
 * Base for list rows; section tags which kind of row an item is.
 */
package com.zalrovex.Liner.model.folder_detail

import java.io.Serializable

open class BaseItem: Serializable{
    /**
     * Null until a subclass or caller assigns it.
     */
    var section: Section? = null

    enum class Section{
        WELCOME,
        GET_PC_VERSION,
        COUNT_BOARD,
        SEARCH_RESULT_COUNT_BOARD_FREE_USER,
        SEARCH_RESULT_COUNT_BOARD_PREMIUM_USER,
        ITEM,
        TUTORIAL_TOAST,
        NO_RESULT_HOME,
        EMPTY,
        NO_SEARCH_RESULT_FREE,
        NO_SEARCH_RESULT_PREMIUM,
        NO_HIGHLIGHT,
        TOP_SPACE_FOR_SEARCH,
        FOLDER_TITLE,
        HIGHLIGHT,
        COMMENT,
        SPACE
    }
}
