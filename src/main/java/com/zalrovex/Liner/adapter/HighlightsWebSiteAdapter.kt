/*
 * Shows a list of highlight items, giving each item with at least one annotation a data-bound row
 * and every other item an empty placeholder row. The data list arrives through setDataList, and
 * getItemViewType then picks the row layout for each position. Each annotated row builds its own
 * nested HighlightedTextListAdapter for the item's annotations. Select-mode changes raised inside
 * that nested list pass through the row holder to the optional listener given to this adapter.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemHighlightsWebsiteBinding
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.HighlightItem

/**
 * The listener defaults to null, so select-mode changes are dropped unless the caller supplies
 * one.
 */
class HighlightsWebSiteAdapter(private val context: Context,
                               val highlightsWebSiteAdapterListener: HighlightsWebSiteAdapterListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<HighlightItem>?  = null
    private val VIEWTYPE_VISIBLE = 1
    private var VIEWTYPE_GONE = 0
    private var selectMode = false

    fun changeSelectMode(status: Boolean) {
        selectMode = status
    }

    fun setDataList(dataList: List<HighlightItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * An item with annotation list [a, b] has size 2, so it gets view type 1; an item whose list
     * is null or empty gets 0 and the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataList == null)
            return VIEWTYPE_GONE
        val lItem = dataList!![position]
        if (lItem.annotation != null && lItem.annotation!!.size > 0) {
            return VIEWTYPE_VISIBLE
        }
        return VIEWTYPE_GONE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEWTYPE_VISIBLE){
            val binding = DataBindingUtil.inflate<ItemHighlightsWebsiteBinding>(LayoutInflater.from(viewGroup.context), R.layout.item_highlights_website, viewGroup, false)
            return HighlightedWebSiteViewHolder(binding)
        }else{
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.emptyview, viewGroup, false)
            return EmptyViewHolder(view)
        }
    }

    /**
     * EmptyViewHolder rows get no binding, so their placeholder layout stays as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (dataList != null && holder is HighlightedWebSiteViewHolder){
            holder.bind(dataList!![position],position)
        }
    }

    override fun getItemCount(): Int {
        // Reporting 0 while no list is set keeps RecyclerView from asking for positions, so the !!
        // reads elsewhere only run after setDataList.
        return if (dataList == null) 0 else dataList!!.size

    }

    /**
     * An inner class, so it can read the outer dataList and forward events to the outer listener.
     */
    inner class HighlightedWebSiteViewHolder(val binding: ItemHighlightsWebsiteBinding) : RecyclerView.ViewHolder(binding.root), HighlightedTextListAdapter.HighlightedTextListAdapterListener {
        private lateinit var adapter: HighlightedTextListAdapter

        override fun onChangeSelectModeStatus(status: Boolean) {
            highlightsWebSiteAdapterListener?.onChangeSelectModeStatus(status)
        }

        fun bind(item: HighlightItem ,position: Int) {
            // Hands the item to the generated binding under variable id 4, and
            // executePendingBindings applies it now instead of on the next frame.
            binding.setVariable(4, item)
            binding.executePendingBindings()
            val lItem = dataList!![position]
            if (lItem.annotation != null && lItem.annotation!!.size > 0){
                // items with annotations keep the item row visible
            }else{
                val llItem = binding.root.findViewById<LinearLayout>(R.id.ll_item)
                // The safe call leaves the row untouched if the layout has no ll_item view.
                llItem?.visibility = View.GONE
            }
            // A new nested adapter is built on every bind and replaces whatever a recycled row
            // showed before; items with a null annotation list skip this step.
            item.annotation?.let { setupHighlightedTextAdapter(it,item) }
        }

        private fun setupHighlightedTextAdapter(dataList:List<Annotation>,item: HighlightItem) {
            // Passing this as the listener sends the nested list's select-mode changes to
            // onChangeSelectModeStatus above.
            adapter = HighlightedTextListAdapter(context,item,this)
            adapter.setDataList(dataList)
            binding.root.findViewById<RecyclerView>(R.id.rv_highlight_content).apply {
                layoutManager = LinearLayoutManager(context)
                // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
                // labelled this picks the holder's field.
                adapter = this@HighlightedWebSiteViewHolder.adapter
            }
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface HighlightsWebSiteAdapterListener {
        fun onChangeSelectModeStatus(status: Boolean)
    }
}
