/*
 * Event carrying a highlight and a folder name, which defaults to empty.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_detail.HighlightItem

class EventOnClickAddToFolder(
    val highlightItem: HighlightItem,
    val folderName: String = ""
)
