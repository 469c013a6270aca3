/*
 * Shows a list of event items in a vertical RecyclerView inside a fragment. newInstance puts the
 * items as a Serializable into the arguments bundle, and onCreate reads them back. onCreate also
 * builds a presenter, attaches this fragment to it and creates the adapter. Once the layout
 * exists, onViewCreated gives the RecyclerView a linear layout manager, a divider and that
 * adapter, then passes the items to the adapter.
 */
package com.zalrovex.Liner.ui.highlight_root.highlight_content

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.HighlightsWebSiteAdapter
import com.zalrovex.Liner.ui.home.EventItems

class HighlightContentFragment : Fragment() , HighlightContentContract.View{
    private lateinit var presenter: HighlightContentContract.Presenter
    private lateinit var v: View
    private lateinit var items: EventItems
    private var adapter : HighlightsWebSiteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was not built by newInstance, because a missing bundle or key
        // gives null and casting null to the non-null EventItems fails.
        items = arguments?.getSerializable(ARG_ITEMS) as EventItems
        presenter = HighlightContentPresenter()
        presenter.attachView(this)
        // Stays null when no context is attached, and every later use goes through ?., so the list
        // then simply stays empty.
        adapter = context?.let { HighlightsWebSiteAdapter(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_highlight_content, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Runs after setup, so the adapter is already attached to the RecyclerView when it
        // receives the data.
        showDataList()
    }

    /**
     * Must run after onCreateView, because view!! throws while no layout has been set.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(
            view!!.findViewById<RecyclerView>(R.id.rv_website).context,
            layoutManager.orientation
        )
        // The divider keeps its default drawable when the context is null or the 10dp shape cannot
        // be resolved.
        context?.let { c ->
            ContextCompat.getDrawable(
                c,
                R.drawable.shape_divider_vertical_10dp
            )?.let { d ->
                dividerItemDecoration.setDrawable(
                    d
                )
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_website).apply {
            this.layoutManager = layoutManager
            adapter = this@HighlightContentFragment.adapter
            addItemDecoration(dividerItemDecoration)
        }
    }

    private fun showDataList(){
        adapter?.setDataList(items.items)
    }

    companion object {
        private const val ARG_ITEMS = "items"
        private const val ARG_COLOR = "color"
        private const val ARG_PAGE_INFO_LIST = "arg_page_info_list"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment HighlightContentFragment.
         */
        fun newInstance(items: EventItems, color: String) =
            HighlightContentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ITEMS, items)
                    putString(ARG_COLOR, color)
                }
            }
    }
}
