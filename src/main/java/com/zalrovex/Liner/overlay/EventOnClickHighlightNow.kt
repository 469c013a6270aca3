/*
 * Empty event FloatingButton posts on the default EventBus when tapped.
 */
package com.zalrovex.Liner.overlay

class EventOnClickHighlightNow {
}
