/*
 * Shows a bottom sheet dialog during onboarding, with its container made transparent and forced
 * fully expanded whenever it appears. Once the view exists, it wires the icon's click handler and
 * then runs a two-stage animation. The first stage is a 500 ms fully transparent pass that acts as
 * a delay. The second is a 500 ms fade-in that reveals the icon cover and the toast, and swaps
 * rl_liner for rl_liner_trans. A tap on the icon logs an action, posts
 * EventOnClickLinerAppFromFakeShareSheet on the default EventBus, starts OverlayActivity on
 * OnboardingWebViewActivity.url and dismisses the sheet.
 */
package com.zalrovex.Liner.ui.onboarding

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.overlay.OverlayActivity

import org.greenrobot.eventbus.EventBus

class FakeShareSheetFragment : BottomSheetDialogFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, so a re-added sheet logs another GUIDE_STEP2 visit.
        App.logVisit(screenName = AnalyticsConst.GUIDE_STEP2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        // The dialog already exists here because DialogFragment builds it before it asks for the
        // view; this listener reapplies transparency and expansion every time the dialog shows.
        dialog.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            // The !! throws if the dialog lacks the support library's bottom sheet container.
            val bottomSheet = bottomSheetDialog.findViewById<View>(android.support.design.R.id.design_bottom_sheet)!!
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

        }

        // Inflated with attachToRoot false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.fragment_fake_share_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLinerButton()

        onShowTouchTheIconToast()
    }

    fun onShowTouchTheIconToast() {
        // view!! throws if this runs before onCreateView returns or after the view is destroyed;
        // the null check only guards a layout without the cover.
        if (view!!.findViewById<LinearLayout>(R.id.ll_icon_area_cover) != null) {
            view!!.findViewById<LinearLayout>(R.id.ll_icon_area_cover)?.visibility = LinearLayout.VISIBLE

            // Fully transparent first pass, used as a delay before fading in
            val anim = AlphaAnimation(0.0f, 0.0f)
            anim.duration = 500
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {


                }

                override fun onAnimationEnd(animation: Animation?) {
                    val anim = AlphaAnimation(0.0f, 1.0f)

                    anim.duration = 500
                    // fillAfter keeps the final alpha of 1 instead of snapping back to the view's
                    // own alpha.
                    anim.fillAfter = true

                    view!!.findViewById<LinearLayout>(R.id.ll_icon_area_cover)?.visibility = LinearLayout.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_icon_area_cover)?.startAnimation(anim)

                    view!!.findViewById<RelativeLayout>(R.id.rl_liner)?.visibility = RelativeLayout.GONE
                    view!!.findViewById<RelativeLayout>(R.id.rl_liner_trans)?.visibility = RelativeLayout.VISIBLE

                    // The same fade-in instance drives the cover and the toast, so both reach full
                    // opacity together.
                    view!!.findViewById<View>(R.id.touch_the_liner_toast)?.startAnimation(anim)

                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })

            // Both views start with the transparent delay animation, whose end listener starts the
            // fade-in.
            view!!.findViewById<View>(R.id.touch_the_liner_toast)?.startAnimation(anim)
            view!!.findViewById<LinearLayout>(R.id.ll_icon_area_cover)?.startAnimation(anim)
        }
    }

    private fun setupLinerButton() {
        // There is no safe call here, so a layout without iv_liner_trans throws at
        // setOnClickListener.
        val linerBtn = view!!.findViewById<ImageView>(R.id.iv_liner_trans)
        linerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Skips the whole tap when the fragment is detached, because the intent needs an
                // activity context.
                if (activity != null) {
                    App.logAction(screenName = AnalyticsConst.ARTICLES, category = AnalyticsConst.SEARCH_TAB)
                    // Posted before the overlay starts, so OnboardingWebViewActivity can drop its
                    // dim cover and hide its icon toast.
                    EventBus.getDefault().post(EventOnClickLinerAppFromFakeShareSheet())

                    activity!!.startActivity(OverlayActivity.createIntent(activity!!, OnboardingWebViewActivity.url, true))
                    // Removing the sheet lets a later page finish in OnboardingWebViewActivity add
                    // a new one.
                    dismiss()
                }
            }
        })
    }

    companion object {

        fun newInstance(): FakeShareSheetFragment {
            val fragment = FakeShareSheetFragment()
            // The bundle is empty, and this class reads no arguments from it.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
