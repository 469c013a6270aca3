/*
 * Declares an empty class with no fields; its type alone identifies it.
 */
package com.zalrovex.Liner.ui.onboarding

class EventShowTouchIconToast
