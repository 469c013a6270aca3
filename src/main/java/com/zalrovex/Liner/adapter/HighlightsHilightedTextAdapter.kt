/*
 * Shows annotation texts as a flat list, binding each Annotation to an inflated row layout with no
 * click handling or selection state.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemHighlightsAnnotationTextBinding
import com.zalrovex.Liner.model.folder_detail.Annotation

class HighlightsHilightedTextAdapter(
        private val context: Context
) : RecyclerView.Adapter<HighlightsHilightedTextAdapter.HighlightsHilightedTextViewHolder>() {
    /**
     * Stays null until setDataList runs; getItemCount returns 0 until then, so onBindViewHolder is
     * not called with a missing list.
     */
    private var dataList: List<Annotation>? = null

    fun setDataList(dataList: List<Annotation>) {
        this.dataList = dataList
        // Replacing the list redraws every row, since no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HighlightsHilightedTextViewHolder {
        val binding: ItemHighlightsAnnotationTextBinding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.context),
                R.layout.item_highlights_annotation_text, viewGroup, false)
        return HighlightsHilightedTextViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HighlightsHilightedTextViewHolder, position: Int) {
        holder.bind(dataList!![position])
    }

    override fun getItemCount() = dataList?.size ?: 0

    inner class HighlightsHilightedTextViewHolder(val binding : ItemHighlightsAnnotationTextBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(highlight: Annotation) {
            // data binding variable id for the highlight
            binding.setVariable(5,highlight)
            // Applies the bound values immediately rather than on the next frame, so the row is
            // measured with its text already set.
            binding.executePendingBindings()
        }
    }
}
