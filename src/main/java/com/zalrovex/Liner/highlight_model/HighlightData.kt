/*
 * Mutable record of one highlighted page; each property is nullable and defaults to null, so any
 * subset may be set.
 */
package com.zalrovex.Liner.highlight_model

data class HighlightData (
    var pageId: Int?= null,
    var url: String? = null,
    var savedUrl: String? = null,
    var styleItems: String? = null,
    var shareId: String? = null,
    var title: String? = null,
    var host: String? = null,
    var imageUrl: String? = null,
    var highlightTime: String? = null
)
