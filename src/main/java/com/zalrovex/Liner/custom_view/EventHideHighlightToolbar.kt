package com.zalrovex.Liner.custom_view

/**
 * Message to notify to the EventBus Subscribers to hide the highlight toolbar
 */
class EventHideHighlightToolbar
