/*
 * Fades views with alpha animations that keep their end state, so a faded-out view stays invisible
 * yet keeps its visibility and layout space.
 */
package com.zalrovex.Liner.animation

import android.view.View
import android.view.animation.AlphaAnimation

object AnimationHelper {
    fun fadeout(view: View, duration: Long) {
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = duration
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    fun fadein(view: View, duration: Long) {
        // Set first so a hidden view can be seen fading in.
        view.visibility = View.VISIBLE
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = duration
        animation.fillAfter = true
        view.startAnimation(animation)
    }
}
