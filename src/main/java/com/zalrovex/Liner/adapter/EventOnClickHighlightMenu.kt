/*
 * Event carrying a highlight, its list position and a menu action.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_detail.HighlightItem

class EventOnClickHighlightMenu(
    val item: HighlightItem,
    val position: Int,
    val action: HighlightMenuAction
)
