/*
 * Shows folder detail sections, each as a data-bound header with a nested vertical list of its
 * highlight items. setDataList stores the sections and refreshes everything. Each bind gives the
 * row a fresh HighlightedWebSiteAdapter fed with that section's items.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemHighlightsWebsiteSectionBinding
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_detail.HighlightItem

class HighlightsWebSiteSectionAdapter(private val context: Context) : RecyclerView.Adapter<HighlightsWebSiteSectionAdapter.HighlightsWebSiteSectionViewHolder>() {

    /**
     * Stays null until setDataList is called, and getItemCount reports 0 for as long as it is
     * null.
     */
    private var dataList: List<FolderDetailResponse>? = null

    fun setDataList(dataList: List<FolderDetailResponse>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HighlightsWebSiteSectionViewHolder {
        val binding = DataBindingUtil.inflate<ItemHighlightsWebsiteSectionBinding>(LayoutInflater.from(viewGroup.context), R.layout.item_highlights_website_section, viewGroup, false)
        return HighlightsWebSiteSectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HighlightsWebSiteSectionViewHolder, position: Int) {

        // Only reached for positions below getItemCount, which is 0 until a list is set, so the !!
        // follows a setDataList call.
        holder.bind(dataList!![position])
    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList!!.size

    }

    inner class HighlightsWebSiteSectionViewHolder(val binding: ItemHighlightsWebsiteSectionBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var adapter: HighlightedWebSiteAdapter

        fun bind(data: FolderDetailResponse) {
            // Sets the section under binding variable id 5 and applies it right away, before the
            // nested list is rebuilt.
            binding.setVariable(5, data)
            binding.executePendingBindings()

            // When items is null the nested list is emptied, so a recycled row drops the adapter
            // from its previous bind.
            setupWebSiteRecyclerView(data.items.orEmpty())
        }

        private fun setupWebSiteRecyclerView(dataList: List<HighlightItem>) {
            // Built with the context alone, so this nested adapter has no listener to report
            // select-mode changes to.
            adapter = HighlightedWebSiteAdapter(context)
            adapter.setDataList(dataList)
            binding.root.findViewById<RecyclerView>(R.id.rv_annotation).apply {
                // Each bind installs a new LinearLayoutManager, so the nested list starts scrolled
                // to the top.
                layoutManager = LinearLayoutManager(context)
                // The labelled this is needed because inside apply a bare adapter means the
                // RecyclerView's property.
                adapter = this@HighlightsWebSiteSectionViewHolder.adapter
            }
        }
    }
}
