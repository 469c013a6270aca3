/*
 * Has no fields; the class type itself is the entire message.
 */
package com.zalrovex.Liner.ui.home

class EventRefreshHomeScreen
