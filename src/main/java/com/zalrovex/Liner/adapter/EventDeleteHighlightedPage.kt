package com.zalrovex.Liner.adapter

/**
 * Carries the id of the page to delete and the name of the list it was chosen in.
 */
class EventDeleteHighlightedPage(val pageId: Int, val fragmentName: String = "")
