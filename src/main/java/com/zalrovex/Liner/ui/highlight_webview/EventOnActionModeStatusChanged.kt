/*
 * Event that carries a single Boolean status for an action mode change.
 */
package com.zalrovex.Liner.ui.highlight_webview

class EventOnActionModeStatusChanged(val status: Boolean)
