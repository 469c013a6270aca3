/*
 * Event carrying a share id and optional highlighted text, null by default.
 */
package com.zalrovex.Liner.adapter

class EventOnClickShareHighlight(
    val shareId: String,
    val highlightedText: String? = null
)
