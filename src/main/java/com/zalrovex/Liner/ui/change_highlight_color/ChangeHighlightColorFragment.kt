/*
 * Shows the highlight-color layout as a bottom sheet that opens fully expanded, and wires a new
 * presenter to itself when created. newInstance attaches an empty argument bundle. onCreate builds
 * the presenter. onCreateView registers a show listener on the dialog before it inflates the
 * layout.
 */
package com.zalrovex.Liner.ui.change_highlight_color

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrovex.Liner.R

class ChangeHighlightColorFragment : BottomSheetDialogFragment(), ChangeHighlightColorContract.View {
    private lateinit var presenter: ChangeHighlightColorContract.Presenter
    private var v: View? = null

    companion object {
        fun newInstance(): ChangeHighlightColorFragment {
            val args = Bundle()
            val fragment = ChangeHighlightColorFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ChangeHighlightColorPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        dialog.setOnShowListener { di -> // expand bottom sheet
            val view = (di as BottomSheetDialog)
                    .findViewById<android.view.View>(R.id.design_bottom_sheet)
            // The sheet container is looked up only when the dialog shows; !! throws if the
            // dialog's layout has no design_bottom_sheet view.
            val behavior = BottomSheetBehavior.from(view!!)
            // Forcing STATE_EXPANDED opens the sheet at full height instead of the behavior's
            // collapsed peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_highlight_color, container, false)
    }
}
