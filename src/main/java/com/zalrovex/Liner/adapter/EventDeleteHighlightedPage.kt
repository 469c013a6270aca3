package com.zalrovex.Liner.adapter

/**
 * Carries only the id of the page to delete.
 */
class EventDeleteHighlightedPage(val pageId: Int)
