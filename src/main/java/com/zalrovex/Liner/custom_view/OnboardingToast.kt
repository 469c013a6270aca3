package com.zalrovex.Liner.custom_view

import android.view.View
import android.widget.RelativeLayout

import com.zalrovex.Liner.animation.AnimationHelper

object OnboardingToast {

    /**
     * To show onboarding toast on the page
     */
    fun showToast(view: View,
                  container: RelativeLayout, params: RelativeLayout.LayoutParams) {
        // The params are set before addView, so the container lays the view out with them. addView
        // throws if the view already has a parent.
        view.layoutParams = params
        container.addView(view)
        AnimationHelper.fadein(view, 1000)
    }

    /**
     * To show onboarding toast on the coordinator layout page
     */
    fun showToastOnCoordinatorLayout(view: View, container: RelativeLayout,
                                     params: RelativeLayout.LayoutParams) {
        // Same steps and the same 1000 ms fade as showToast.
        view.layoutParams = params
        container.addView(view)
        AnimationHelper.fadein(view, 1000)
    }
}
