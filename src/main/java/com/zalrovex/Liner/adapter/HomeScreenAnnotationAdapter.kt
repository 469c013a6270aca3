/*
 * Lists a highlight item's annotations as rows showing the highlighted text, an optional comment
 * area and a colour bar. setDataList supplies the annotations. changeSelectMode writes a
 * select-mode flag into every annotation and rebinds all rows so the layout can react to it. Each
 * bind sets the data-bound variable and then adjusts the row's views by hand.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemHomeAnnotationBinding
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.setting.Const

class HomeScreenAnnotationAdapter(private val context: Context,
                                  private val highlightItem: HighlightItem? = null,
                                  val highlightedTextListAdapterListener: HomeScreenAnnotationAdapter.HighlightedTextListAdapterListener? = null) : RecyclerView.Adapter<HomeScreenAnnotationAdapter.HomeScreenAnnotationViewHolder>() {

    private var dataList: List<Annotation>? = null

    fun setDataList(dataList: List<Annotation>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * With no list set this does nothing and skips the refresh; otherwise it changes the
     * Annotation objects themselves, so the flag is seen by anyone else holding the same list.
     */
    fun changeSelectMode(status: Boolean) {
        if (dataList != null){
            for (annotation in dataList!!){
                annotation.selectMode = status
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HomeScreenAnnotationViewHolder {
        val binding = DataBindingUtil.inflate<ItemHomeAnnotationBinding>(LayoutInflater.from(viewGroup.context), R.layout.item_home_annotation, viewGroup, false)
        return HomeScreenAnnotationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeScreenAnnotationViewHolder, position: Int) {

        // Only called for positions below getItemCount, which stays 0 until setDataList has run.
        holder.bind(dataList!![position])

    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList!!.size

    }

    interface HighlightedTextListAdapterListener {
        fun onChangeSelectModeStatus(status: Boolean)
    }

    inner class HomeScreenAnnotationViewHolder(val binding: ItemHomeAnnotationBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Keeps the annotation from the most recent bind, replaced each time the holder is reused.
         */
        var highlight:Annotation? = null

        fun bind(annotation: Annotation) {
            highlight = annotation
            // Sets the annotation under binding variable id 1 and applies it at once, so the
            // manual view changes below are not overwritten by a later binding pass.
            binding.setVariable(1, annotation)
            binding.executePendingBindings()

            // Starts every bind with the comment area visible, because a recycled row may still
            // have it hidden from an earlier annotation.
            binding.root.findViewById<RelativeLayout>(R.id.rl_comment_area)?.visibility = View.VISIBLE
            // Strips line breaks, so content "first\nsecond" shows as "firstsecond"; null content
            // sets null text.
            binding.root.findViewById<TextView>(R.id.tv_highlighted_text).text = annotation.content?.replace("\n", "")
            // The comment area stays visible only for non-empty comment text: content "note" keeps
            // it, while "" or a null inner annotation hides it.
            if (annotation.annotation?.content != null){
                if(annotation.annotation?.content.equals("")){
                    binding.root.findViewById<RelativeLayout>(R.id.rl_comment_area)?.visibility = View.GONE
                }
            }else{
                binding.root.findViewById<RelativeLayout>(R.id.rl_comment_area)?.visibility = View.GONE
            }

           binding.root.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
            }
            // Const.getColorForScreen must give a string Color.parseColor accepts, such as
            // "#RRGGBB"; an annotation without styleItemColor gets the layout's yellow.
            binding.root.findViewById<View>(R.id.view_highlight_color).setBackgroundColor(Color.parseColor(Const.getColorForScreen(annotation.styleItemColor ?: Const.hexYellow)))
            binding.root.findViewById<LinearLayout>(R.id.ll_content).measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
    }
}
