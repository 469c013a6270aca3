/*
 * Shows highlight pages in a bottom-sheet dialog that opens fully expanded. The events passed to
 * newInstance are read back from the arguments in onCreate, where the presenter is also created
 * and attached. After the view is inflated, the pager adapter is built from those events and the
 * header, tabs and search icon get the dark text theme. The host activity must implement the
 * nested listener interface, and the reference to it is dropped again on detach.
 */
package com.zalrovex.Liner.ui.highlight_root

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.HighlightPagerAdapter
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.ui.home.EventItems

class HighlightRootFragment: BottomSheetDialogFragment(), HighlightRootContract.View {
    private lateinit var presenter: HighlightRootContract.Presenter
    private lateinit var items: EventItems
    private var listener: HighlightRootInteractionListener? = null
    private var v: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = HighlightRootPresenter()
        presenter.attachView(this)
        // The cast needs a non-null value, so the fragment must be built through newInstance,
        // whose bundle holds the events under ARG_ITEMS; a fragment made any other way fails here.
        items = arguments?.getSerializable(ARG_ITEMS) as EventItems
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Open the bottom sheet fully expanded
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog;
            // design_bottom_sheet is the support library's container for the sheet content; the !!
            // throws if the dialog has no such view.
            val parentLayout = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from(parentLayout!!)
            // Runs each time the dialog is shown, so the sheet is not left at its default
            // collapsed height.
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return inflater.inflate(R.layout.fragment_highlight_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls come after onCreateView has returned the layout, which is why the theme
        // methods can use view!! without it being null.
        setupViewPager()
        initViewPagerColorSetting()
    }

    private fun setupViewPager() {
        // The adapter is created but not yet attached to a pager
        context?.let {
            // Runs only while the fragment has a context.
            HighlightPagerAdapter(childFragmentManager, it, items)
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails fast when the fragment is attached to an activity that does not implement the
        // listener.
        if (activity !is HighlightRootInteractionListener) {
            throw ClassCastException("activityがSettingFragmentInteractionListenerを実装していません")
        }
        listener = activity as HighlightRootInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to an activity it has left.
        listener = null
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // Dismissing after the cancel callback also removes the fragment, not just the dialog.
        this.dismiss()
    }

    private fun initViewPagerColorSetting() {
        setBlackTextTheme()
    }

    private fun setTabColorAppearance(position: Int) {
        val tabBackgroundColors = intArrayOf(
                R.color.tab_highlight_all,
                R.color.tab_highlight_yellow,
                R.color.tab_highlight_mint,
                R.color.tab_highlight_orange,
                R.color.tab_highlight_violet,
                R.color.tab_highlight_blue,
                R.color.tab_highlight_pink
        )
        context?.let {
            val colorResId: Int = tabBackgroundColors[position]
            val color = ContextCompat.getColor(it, colorResId);
            view!!.findViewById<RelativeLayout>(R.id.rl_tab_background).setBackgroundColor(color)
        }

        if (position != 0) {
            setWhiteTextTheme()
        } else {
            setBlackTextTheme()
        }
    }

    /**
     * Dark theme for the header: black title and indicator, unselected tabs at black_50, the
     * selected tab black.
     */
    private fun setBlackTextTheme() {
        view!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(Color.BLACK)
        view!!.findViewById<TabLayout>(R.id.tab_highlight).setSelectedTabIndicatorColor(Color.BLACK)

        // The colour lookups need a context, so tab text and icon colours are left as they are
        // while detached.
        context?.let {
            view!!.findViewById<TabLayout>(R.id.tab_highlight).setTabTextColors(
                    ContextCompat.getColor(it, R.color.black_50),
                    Color.BLACK
            )
            // SRC_ATOP keeps the icon's shape and alpha and replaces only its colour.
            view!!.findViewById<ImageView>(R.id.iv_search).setColorFilter(
                    ContextCompat.getColor(it, R.color.black),
                    PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Mirror of the dark theme for coloured backgrounds: white title and indicator, unselected
     * tabs at white_80.
     */
    private fun setWhiteTextTheme() {
        view!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(Color.WHITE)
        view!!.findViewById<TabLayout>(R.id.tab_highlight).setSelectedTabIndicatorColor(Color.WHITE)

        context?.let {
            view!!.findViewById<TabLayout>(R.id.tab_highlight).setTabTextColors(
                    ContextCompat.getColor(it, R.color.white_80),
                    Color.WHITE
            )
            view!!.findViewById<ImageView>(R.id.iv_search).setColorFilter(
                    ContextCompat.getColor(it, R.color.white),
                    PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun initViewPager(pageInfoInFolderResponseList: List<FolderDetailResponse>) {
    }

    interface HighlightRootInteractionListener {
    }

    companion object {
        /**
         * Key shared by newInstance, which writes the events, and onCreate, which reads them back.
         */
        val ARG_ITEMS = "items"

        fun newInstance(items: EventItems): HighlightRootFragment{
           val fragment = HighlightRootFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_ITEMS, items)
            // Arguments are kept by the framework when the fragment is recreated, so the events
            // survive a configuration change.
            fragment.arguments = bundle
            return fragment
        }
    }

}
