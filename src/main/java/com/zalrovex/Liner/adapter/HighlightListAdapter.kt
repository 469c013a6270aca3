/*
 * Shows highlight items in a RecyclerView and picks one of three row layouts for each item from
 * its emptyPlaceholder flag. The list is replaced as a whole through setDataList, which redraws
 * every row; until it is called the adapter reports no rows. Highlight rows fill in the
 * highlighted text, the annotation comment and a colour swatch, and a tap posts an
 * EventOnClickHighlight carrying the item to the default EventBus. Placeholder and fallback rows
 * bind nothing.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.model.page_summary.Item
import com.zalrovex.Liner.setting.Const
import com.zalrovex.Liner.util.extension.logs

import org.greenrobot.eventbus.EventBus

class HighlightListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private val TYPE_HIGHLIGHT = 1
    private var TYPE_EMPTY = 0
    /**
     * Null until setDataList is first called, so getItemCount returns 0 and onBindViewHolder
     * returns early.
     */
    private var dataList: List<Item>? = null

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds all rows
     * without any diffing.
     */
    fun setDataList(dataList: List<Item>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Items without a placeholder flag fall through to the plain empty view
        if (dataList?.get(position)?.emptyPlaceholder == null) return 30000

        // A flag of true gives the no-highlight placeholder, false a highlight row; a null flag
        // already returned 30000, which matches neither code.
        return if (dataList?.get(position)?.emptyPlaceholder == true) {
            TYPE_EMPTY
        } else {
            TYPE_HIGHLIGHT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Logs each view type as it is created.
        logs(viewType.toString(), "タイプ")


        return when (viewType) {
            TYPE_EMPTY -> NoHighlightViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_no_highlight_yet, parent, false)
            )
            TYPE_HIGHLIGHT -> HighlightListViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_highlight_web, parent, false)
            )
            else -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.emptyview, parent, false)
            )
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards the forced unwrap below when no list has been set.
        if (dataList == null) return
        when (holder) {
            is HighlightListViewHolder -> holder.bind(dataList!![position])
            is NoHighlightViewHolder -> holder.bind()
            else -> {

            }
        }

    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList?.size!!
    }


    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    inner class NoHighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
        }
    }

    inner class HighlightListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Item) {


            // Rows are recycled, so the comment area is made visible again before the check at the
            // bottom of this method may hide it for this item.
            itemView.findViewById<RelativeLayout>(R.id.rl_comment_area)?.visibility = View.VISIBLE

            // Line breaks are removed, so "a\nb" shows as "ab"; a null content sets null text.
            itemView.findViewById<TextView>(R.id.tv_highlighted_text).text =
                item.content?.replace(
                    "\n",
                    ""
                )
            // When the annotation or its content is null this sets "    null", but the check below
            // then hides the whole comment area.
            itemView.findViewById<TextView>(R.id.tv_highlight_list_comment).text =
                "    " + item.annotation?.content

            // Both null and an empty string count as having no comment.
            if (item.annotation?.content == null || item.annotation?.content == "") {
                itemView.findViewById<RelativeLayout>(R.id.rl_comment_area)?.visibility = View.GONE
            }

            itemView.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {}
            // The item's style colour goes through Const.getColorForScreen before
            // Color.parseColor; an item without one gets the layout's yellow, also on a recycled row.
            itemView.findViewById<View>(R.id.view_highlight_color).setBackgroundColor(
                Color.parseColor(
                    Const.getColorForScreen(
                        item.styleItemColor ?: Const.hexYellow
                    )
                )
            )

            itemView.findViewById<LinearLayout>(R.id.ll_content).measure(
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // A tap on the row posts the bound item, so subscribers get the exact Item shown in
            // this row.
            itemView.findViewById<LinearLayout>(R.id.ll_highlighting_item)
                .setOnClickListener {
                    EventBus.getDefault().post(
                        EventOnClickHighlight(
                            item
                        )
                    )
                }
        }

    }


}
