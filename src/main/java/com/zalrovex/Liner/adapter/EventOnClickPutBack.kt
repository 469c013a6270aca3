/*
 * Event carrying the highlight to be put back.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_detail.HighlightItem

class EventOnClickPutBack(val highlightItem: HighlightItem)
