/*
 * Shows a view as a system overlay window anchored at the bottom centre, and assigning visible
 * adds the view to or removes it from the WindowManager. A tap on the view posts an
 * EventOnClickHighlightNow on the default EventBus. Outside onboarding, the highlight-now label
 * fades out 7.5 seconds after construction. changeView cross-fades from the saved label back to
 * the highlight-now label.
 */
package com.zalrovex.Liner.overlay

import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.zalrovex.Liner.R
import com.zalrovex.Liner.animation.AnimationHelper
import org.greenrobot.eventbus.EventBus

class FloatingButton(
        val windowManager: WindowManager,
        val view: View,
        val isOnboarding: Boolean = false
) {
    private var params: ViewGroup.LayoutParams? = null

    companion object {
        private val TAG = FloatingButton::class.qualifiedName
    }

    /**
     * Builds fresh params on each call. API 26 and up use TYPE_APPLICATION_OVERLAY and API 14–25
     * use TYPE_SYSTEM_ALERT; below 14 nothing is built, so the first call returns null.
     * FLAG_NOT_FOCUSABLE leaves key input to the window underneath. With BOTTOM gravity, y = 100
     * lifts the button 100 px above the bottom edge.
     */
    private fun getParams(): ViewGroup.LayoutParams? {
        if (Build.VERSION.SDK_INT >= 26) {
            params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT)
            (params as WindowManager.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            (params as WindowManager.LayoutParams).y = 100
        } else if (Build.VERSION.SDK_INT in 14..25) {
            params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT)
            (params as WindowManager.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            (params as WindowManager.LayoutParams).y = 100
        }
        return params
    }

    /**
     * Starts false, so the first assignment of true attaches the view.
     */
    var visible = false
        set(visible) {
            // Only a real change reaches the window manager, so assigning the same value twice
            // never adds the view twice or removes a view that is not attached.
            if (field != visible) {
                field = visible
                if (visible) {
                    windowManager.addView(view, getParams())
                } else {
                    windowManager.removeView(view)
                }
            }
        }

    init {
        view.setOnClickListener { _ ->
            EventBus.getDefault().post(EventOnClickHighlightNow())
        }
        if (isOnboarding.not()) {
            // Hide the "highlight now" label after a while
            Handler().postDelayed({
                AnimationHelper.fadeout(view.findViewById(R.id.rl_highlight_now), 500)
            }, 7500)
        }
    }

    /**
     * Both fades run together for 500 ms: the saved label goes out while the highlight-now label
     * comes in.
     */
    fun changeView() {
        AnimationHelper.fadeout(view.findViewById(R.id.rl_saved), 500)
        AnimationHelper.fadein(view.findViewById(R.id.rl_highlight_now), 500)
    }
}
