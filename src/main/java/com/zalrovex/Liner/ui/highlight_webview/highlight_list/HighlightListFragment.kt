/*
 * Lists the highlights of a page summary in a vertical RecyclerView. A HighlightItem arrives
 * through the arguments bundle. Once the layout is ready, its URL goes to the presenter, which
 * calls back onReceivePageSummary with the items. While the fragment is started, it is also
 * registered on the default EventBus, so an EventOnUpdatePageSummary posted elsewhere refills the
 * same adapter on the main thread.
 */
package com.zalrovex.Liner.ui.highlight_webview.highlight_list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.HighlightListAdapter
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.EventOnUpdatePageSummary
import com.zalrovex.Liner.util.extension.logs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HighlightListFragment : Fragment(),HighlightListContract.View {
    private lateinit var presenter:HighlightListContract.Presenter
    private var adapter:HighlightListAdapter? =null
    private var v: View? = null
    private var item:HighlightItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = HighlightListPresenter()
        presenter.attachView(this)
        adapter = context?.let { HighlightListAdapter(it) }
        // The bundle must hold ARG_ITEM, as newInstance ensures, or the cast of null to
        // HighlightItem throws.
        item = arguments?.getSerializable(ARG_ITEM) as HighlightItem
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_highlight_list, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHighlightedTextAdapter()
        // No request is made when the item or its URL is null, and the list then stays empty.
        item?.url?.let { presenter.getPageSummary(it) }
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered only from onStart to onStop, so updates posted while it is
        // stopped do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onReceivePageSummary(pageSummaryResponse: PageSummaryResponse) {
        // Requires non-null items, which this presenter always supplies, at least as a single
        // placeholder item.
        adapter?.setDataList(pageSummaryResponse.items!!)
    }

    private fun setupHighlightedTextAdapter(){
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutManager.isAutoMeasureEnabled = true
        // With no context, the RecyclerView gets neither a layout manager nor an adapter.
        if(context!=null) {
            logs("ここまできてる", "こころぐ")
            view!!.findViewById<RecyclerView>(R.id.rv_highlight_list).apply {
                this.layoutManager = layoutManager
                adapter = this@HighlightListFragment.adapter
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePageSummary(eventOnUpdatePageSummary: EventOnUpdatePageSummary){
        // The event must carry non-null items or this line throws, and unlike the presenter path,
        // no placeholder is added for an empty list.
        val pageSummaryItems = eventOnUpdatePageSummary.pageSummaryResponse.items!!
        adapter?.setDataList(pageSummaryItems)
    }

    companion object {
        val ARG_ITEM = "item"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment HighlightListFragment.
         */
        fun newInstance(item:HighlightItem) =
            HighlightListFragment().apply {
                arguments  = Bundle().apply {
                    putSerializable(ARG_ITEM,item)
                }
            }
    }
}
