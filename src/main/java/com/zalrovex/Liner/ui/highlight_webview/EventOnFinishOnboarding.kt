/*
 * Event type with no data, so its class alone identifies the message.
 */
package com.zalrovex.Liner.ui.highlight_webview

class EventOnFinishOnboarding
