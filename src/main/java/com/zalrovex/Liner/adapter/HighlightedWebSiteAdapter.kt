/*
 * Lists highlighted websites, with each row binding one HighlightItem and nesting a vertical list
 * of that item's annotations. Every bind builds a fresh HighlightedTextListAdapter from the item,
 * gives it the annotations, and attaches it to the row's inner RecyclerView with a new
 * LinearLayoutManager. As a result, a reused row never shows the previous item's annotations.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemFolderWebsiteBinding
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.HighlightItem

class HighlightedWebSiteAdapter(
        private val context: Context
) : RecyclerView.Adapter<HighlightedWebSiteAdapter.HighlightedWebSiteViewHolder>(){
    /**
     * Null until setDataList runs; getItemCount reports zero meanwhile, so the non-null assertion
     * in onBindViewHolder is not reached without data.
     */
    private var dataList: List<HighlightItem>? = null

    fun setDataList(dataList: List<HighlightItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HighlightedWebSiteViewHolder {
        val binding: ItemFolderWebsiteBinding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.context),
                R.layout.item_folder_website, viewGroup, false)
        return HighlightedWebSiteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HighlightedWebSiteViewHolder, position: Int) {
        holder.bind(dataList!![position])
    }

    override fun getItemCount() = dataList?.size ?: 0

    inner class HighlightedWebSiteViewHolder(val binding : ItemFolderWebsiteBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Reassigned on every bind, so it always belongs to the item currently shown in this row.
         */
        private lateinit var adapter: HighlightedTextListAdapter

        fun bind(item: HighlightItem) {
            // data binding variable id for the highlight item
            binding.setVariable(4, item)
            binding.executePendingBindings()
            // An item without annotations gets an empty nested list.
            val dataList: List<Annotation> = item.annotation.orEmpty()
            setupHighlightedTextAdapter(dataList,item)
            setupCardView()
        }

        private fun setupHighlightedTextAdapter(dataList: List<Annotation>,highlight:HighlightItem) {
            // No listener is passed, so select-mode changes inside this nested list are not
            // reported outward.
            adapter = HighlightedTextListAdapter(context,highlight)
            adapter.setDataList(dataList)
            binding.root.findViewById<RecyclerView>(R.id.rv_highlight_content).apply{
                layoutManager = LinearLayoutManager(context)
                // Inside apply, a plain adapter refers to the RecyclerView's own property, so the
                // holder's field has to be reached through the qualified this.
                adapter = this@HighlightedWebSiteViewHolder.adapter
            }
        }
        private fun setupCardView(){
            binding.root.findViewById<CardView>(R.id.cv_ogp).setOnClickListener {
            }

        }
    }
}
