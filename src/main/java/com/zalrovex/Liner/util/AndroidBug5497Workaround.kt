/*
 * On every layout pass, resizes the content view's first child to the visible window height while
 * the keyboard is up. usableHeightPrevious holds the last height seen, so passes that change
 * nothing return early. The child is read in the constructor, so assistActivity must be called
 * after the content view has been set. The instance stays alive only through its layout listener.
 */
package com.zalrovex.Liner.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

// Fits the activity's content above the soft keyboard where adjustResize does not (full-screen windows).
class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val childOfContent: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        val usableHeightNow = r.bottom - r.top
        if (usableHeightNow == usableHeightPrevious) return
        val usableHeightSansKeyboard = childOfContent.rootView.height
        // With a root height of 1920 and a visible height of 1000, the difference is 920, which is
        // more than 480, so the child becomes 1000 tall. With a visible height of 1850, the
        // difference is 70, so the child goes back to MATCH_PARENT.
        val keyboardShown = usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4
        childOfContent.layoutParams.height = if (keyboardShown) usableHeightNow else ViewGroup.LayoutParams.MATCH_PARENT
        childOfContent.requestLayout()
        usableHeightPrevious = usableHeightNow
    }

    companion object {
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
