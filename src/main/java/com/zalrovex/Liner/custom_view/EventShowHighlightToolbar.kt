package com.zalrovex.Liner.custom_view

/**
 * Message to notify to the EventBus Subscribers to show the highlight toolbar
 */
class EventShowHighlightToolbar (val highlightID: String)
