/*
 * Names four actions on a highlight: share, comment, change colour and delete.
 */
package com.zalrovex.Liner.adapter

enum class HighlightMenuAction {
    SHARE,
    COMMENT,
    CHANGE_COLOR,
    DELETE
}
