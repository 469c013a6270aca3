/*
 * Shows a bottom sheet built from the premium promotion layout, whose close label dismisses it.
 * newInstance passes no arguments, so the sheet has no state to restore.
 */
package com.zalrovex.Liner.ui.account.premium_promotion

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrovex.Liner.R

/** Tells a free user what premium offers; nothing is bought here. */
class PremiumPromotionFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = PremiumPromotionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val v = inflater.inflate(R.layout.fragment_premium_promotion, container, false)
        v.findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        return v
    }
}
