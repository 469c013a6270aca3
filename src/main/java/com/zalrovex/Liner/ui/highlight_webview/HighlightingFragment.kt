package com.zalrovex.Liner.ui.highlight_webview

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrovex.Liner.R

/**
 * Shows the highlighting web view layout and holds no data of its own.
 */
class HighlightingFragment : Fragment(), HighlightingContract.View {
    private var presenter: HighlightingContract.Presenter? = null
    private var v: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = HighlightingPresenter()
        // The presenter was assigned on the line above, so the !! cannot fail here.
        presenter!!.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_highlight_web_view, container, false)
        return v
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment HighlightingFragment.
         */
        fun newInstance() =
            HighlightingFragment().apply {
                // Even an empty Bundle makes arguments non-null for later reads.
                arguments = Bundle()
            }
    }
}
