package com.zalrovex.Liner.adapter

/**
 * Holds one immutable text string, created and passed as an event object.
 */
class OnClickSearchHistoryItemEvent(val text: String)
