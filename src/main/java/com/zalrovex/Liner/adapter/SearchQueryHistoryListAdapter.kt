/*
 * Shows a list of SearchQuery items in a RecyclerView, inflating each row through data binding and
 * reporting taps by posting an event on the default EventBus. setDataList replaces the whole list
 * and redraws every row, and until it is first called the item count is zero, so no row gets
 * bound.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemSearchQueryBinding
import com.zalrovex.Liner.model.search_query.SearchQuery

import org.greenrobot.eventbus.EventBus

class SearchQueryHistoryListAdapter(private val context: Context) :
    RecyclerView.Adapter<SearchQueryHistoryListAdapter.SearchQueryHistoryListViewHolder>() {

    /**
     * Stays null until setDataList runs, and getItemCount treats null as empty, which keeps the !!
     * in onBindViewHolder from being reached before data arrives.
     */
    private var dataList: List<SearchQuery>? = null

    fun setDataList(dataList: List<SearchQuery>) {
        this.dataList = dataList
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): SearchQueryHistoryListViewHolder {
        // The cast holds only while item_search_query is a data binding layout whose generated
        // class is ItemSearchQueryBinding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(viewGroup.context),
            R.layout.item_search_query,
            viewGroup,
            false
        ) as ItemSearchQueryBinding
        return SearchQueryHistoryListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchQueryHistoryListViewHolder, position: Int) {
        holder.bind(dataList!![position])
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    inner class SearchQueryHistoryListViewHolder(val binding: ItemSearchQueryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(searchQuery: SearchQuery) {
            // 7 is the generated binding id of the layout's search query variable
            binding.setVariable(7, searchQuery)
            // Applies the variable now rather than on the next frame, so a recycled row does not
            // briefly show its previous query.
            binding.executePendingBindings()
            val view = binding.root
            // Each bind replaces the listener left from the row's previous item, so a tap reports
            // the query now shown.
            view.findViewById<LinearLayout>(R.id.ll_item).setOnClickListener {
                // Rows with a null query are still shown, but tapping them posts nothing.
                if (searchQuery.searchQuery != null) {
                    EventBus.getDefault().post(OnClickSearchHistoryItemEvent(searchQuery.searchQuery!!))
                }
            }
        }
    }

}
