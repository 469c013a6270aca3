/*
 * Shows the highlight colors as a vertical list the user can reorder by dragging. On creation it
 * builds a presenter and attaches itself to it; once its view exists it fills an adapter with six
 * fixed colors and hooks an ItemTouchHelper to the list. The adapter receives this fragment as its
 * drag listener, so a drag request from a row comes back through onStartDrag to the shared helper.
 */
package com.zalrovex.Liner.ui.hilighting_setting

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.HighlightColorOrderAdapter
import com.zalrovex.Liner.helper.OnStartDragListener
import com.zalrovex.Liner.helper.SimpleItemTouchHelperCallback

class HighlightingSettingFragment : Fragment(), HighlightingSettingContract.View, OnStartDragListener {

    companion object {
        fun newInstance(): HighlightingSettingFragment {
            val fragment = HighlightingSettingFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private lateinit var v: android.view.View
    private lateinit var presenter: HighlightingSettingContract.Presenter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var adapter: HighlightColorOrderAdapter? = null

    /**
     * The presenter is created here, before any view exists, and kept for the life of this
     * fragment instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = HighlightingSettingPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        v = inflater.inflate(R.layout.fragment_highlighting_setting, container, false)
        return v
    }

    /**
     * The list is set up here rather than in onCreateView because initColorOrderRecyclerView looks
     * rows up through the fragment's view property, which is set only after onCreateView returns.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initColorOrderRecyclerView()
    }

    /**
     * The adapter calls this when a row asks to be dragged; initColorOrderRecyclerView must have
     * run first so that itemTouchHelper is initialized.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    private fun initColorOrderRecyclerView() {
        // Each entry gets 0 as its first argument plus an oval drawable and a name string; the
        // order of this list is the initial display order.
        val highlightColors: MutableList<HighlightColorOrderAdapter.HighlightColor> = mutableListOf(
            HighlightColorOrderAdapter.HighlightColor(0, R.drawable.ic_oval_yellow, R.string.yellow),
            HighlightColorOrderAdapter.HighlightColor(0, R.drawable.ic_oval_mint, R.string.mint),
            HighlightColorOrderAdapter.HighlightColor(0, R.drawable.ic_oval_orange, R.string.orange),
            HighlightColorOrderAdapter.HighlightColor(0, R.drawable.ic_oval_violet, R.string.violet),
            HighlightColorOrderAdapter.HighlightColor(0, R.drawable.ic_oval_blue, R.string.blue),
            HighlightColorOrderAdapter.HighlightColor(0, R.drawable.ic_oval_pink, R.string.pink)
        )
        adapter = context?.let { HighlightColorOrderAdapter(it, highlightColors, this) }

        val callback: ItemTouchHelper.Callback? = adapter?.let { SimpleItemTouchHelperCallback(it) }
        itemTouchHelper = ItemTouchHelper(callback!!)
        itemTouchHelper.attachToRecyclerView(view!!.findViewById(R.id.rv_color_order))

        val rvColorOrder = view!!.findViewById<RecyclerView>(R.id.rv_color_order)
        rvColorOrder.layoutManager = LinearLayoutManager(rvColorOrder.context)
        rvColorOrder.adapter = adapter

        itemTouchHelper.attachToRecyclerView(view!!.findViewById(R.id.rv_color_order))
    }

    private fun initToolbar() {}
}
