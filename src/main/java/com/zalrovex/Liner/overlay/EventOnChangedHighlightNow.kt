/*
 * Empty class whose type alone serves as an event object.
 */
package com.zalrovex.Liner.overlay

class EventOnChangedHighlightNow {
}
