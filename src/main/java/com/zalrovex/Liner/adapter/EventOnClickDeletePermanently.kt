/*
 * Event holding one highlight for a delete-permanently request.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_detail.HighlightItem

class EventOnClickDeletePermanently(val highlightItem: HighlightItem)
