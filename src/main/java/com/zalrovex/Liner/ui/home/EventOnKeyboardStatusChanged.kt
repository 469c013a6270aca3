/*
 * Carries a single Boolean, showing, as its only payload.
 */
package com.zalrovex.Liner.ui.home

class EventOnKeyboardStatusChanged(val showing: Boolean)
