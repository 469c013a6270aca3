/*
 * Turns a list of HighlightItem into rows of three kinds picked by itemType. Title and highlight
 * rows are filled through data binding, while the placeholder row is inflated plainly and never
 * bound. setDataList replaces the list as a whole. changeSelectMode and changeHighlightColor
 * change the items in place and then ask for a redraw, so each bind reads the item's current
 * fields. When a highlight row's menu entry is picked, the row looks up its item by its current
 * adapter position and posts an EventOnClickHighlightMenu on the default EventBus.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemHighlightsFolderHighlightBinding
import com.zalrovex.Liner.databinding.ItemHighlightsFolderTitleBinding
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.setting.Const

import org.greenrobot.eventbus.EventBus

/**
 * Rows of the highlights sheet by itemType: a FOLDER_TITLE row per page, a HIGHLIGHT row per
 * highlight of it, or the NO_HIGHLIGHT placeholder. A highlight's more button opens its menu.
 */
class HighlightScreenContentAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values only need to differ from each other: getItemViewType produces them and
     * onCreateViewHolder matches them back to a holder.
     */
    private val VIEWTYPE_FOLDER_TITLE = 1
    private val VIEWTYPE_HIGHLIGHT = 2
    private val VIEWTYPE_NO_HIGHLIGHT = 3

    /**
     * The list starts empty, so getItemCount gives 0 until setDataList is called.
     */
    private var dataList: List<HighlightItem> = ArrayList()

    /**
     * The adapter keeps the caller's list reference, and the full refresh redraws every row
     * because the new list may differ in size and order.
     */
    fun setDataList(dataList: List<HighlightItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun changeSelectMode(selectMode: Boolean) {
        // The flag is set on every item, title and placeholder items included, but only
        // HighlightViewHolder.bind reads it.
        dataList.forEach { it.selectModeChild = selectMode }
        notifyDataSetChanged()
    }

    /**
     * This only redraws the row at position; bind then reads contentGrandChild from the item in
     * dataList to show or hide the comment area.
     */
    fun commentOnHighlight(item: HighlightItem, position: Int) {
        notifyItemChanged(position)
    }

    fun changeHighlightColor(item: HighlightItem, position: Int, color: String) {
        // The color is stored on the item before the redraw, so the rebind paints the new color.
        item.styleItemColorChild = color
        notifyItemChanged(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Any itemType other than FOLDER_TITLE or HIGHLIGHT, including NO_HIGHLIGHT, gives view
        // type 3.
        return when (dataList[position].itemType) {
            BaseItem.Section.FOLDER_TITLE -> VIEWTYPE_FOLDER_TITLE
            BaseItem.Section.HIGHLIGHT -> VIEWTYPE_HIGHLIGHT
            else -> VIEWTYPE_NO_HIGHLIGHT
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            // Type 1 gets a title binding and type 2 a highlight binding; every other type gets
            // the plain placeholder view.
            VIEWTYPE_FOLDER_TITLE -> FolderTitleViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_highlights_folder_title, viewGroup, false))
            VIEWTYPE_HIGHLIGHT -> HighlightViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_highlights_folder_highlight, viewGroup, false))
            else -> NoHighlightViewHolder(inflater.inflate(R.layout.view_no_highlight_yet, viewGroup, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A NoHighlightViewHolder matches neither branch, so its view stays as it was inflated.
        when (holder) {
            is FolderTitleViewHolder -> holder.bind(dataList[position])
            is HighlightViewHolder -> holder.bind(dataList[position])
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class FolderTitleViewHolder(val binding: ItemHighlightsFolderTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HighlightItem) {
            // 4 is the generated binding variable id of the highlight item
            binding.setVariable(4, item)
            binding.executePendingBindings()
        }
    }

    inner class HighlightViewHolder(val binding: ItemHighlightsFolderHighlightBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HighlightItem) {
            binding.setVariable(4, item)
            binding.executePendingBindings()
            // A color is applied only when styleItemColorChild is non-null; with null, the
            // background is left untouched.
            item.styleItemColorChild?.let { binding.viewHighlightColor.setBackgroundColor(Color.parseColor(Const.getColorForScreen(it))) }
            // The comment area is hidden when contentGrandChild is null or empty.
            binding.rlCommentArea.visibility = if (item.contentGrandChild.isNullOrEmpty()) View.GONE else View.VISIBLE
            // In select mode the more button is swapped for the gray select icon, so exactly one
            // of the two is visible.
            binding.ivMore.visibility = if (item.selectModeChild) View.GONE else View.VISIBLE
            binding.ivSelectGray.visibility = if (item.selectModeChild) View.VISIBLE else View.GONE
            binding.ivMore.setOnClickListener(MoreButtonClickListener(this))
        }

        /**
         * The menu lists HighlightMenuAction in order; the chosen entry is posted with this row's item.
         */
        fun showPopup(anchor: View) {
            val popup = PopupMenu(context, anchor, Gravity.END)
            // Each action's ordinal serves as the item id, the sort order and the index into
            // MENU_TITLES, so MENU_TITLES must list at least as many titles, in the same order as
            // HighlightMenuAction. For example, ordinal 2 shows "Change color".
            HighlightMenuAction.values().forEach { popup.menu.add(0, it.ordinal, it.ordinal, MENU_TITLES[it.ordinal]) }
            popup.setOnMenuItemClickListener { menuItem ->
                val position = adapterPosition
                // The position is read at click time, not when the popup opened, so a row that has
                // moved reports its new place. A row removed meanwhile gives NO_POSITION and
                // nothing is posted.
                if (position != RecyclerView.NO_POSITION) {
                    // The item id is mapped back to its action through values()[itemId].
                    EventBus.getDefault().post(EventOnClickHighlightMenu(dataList[position], position, HighlightMenuAction.values()[menuItem.itemId]))
                }
                // Returning true marks the click as handled.
                true
            }
            popup.show()
        }
    }

    inner class NoHighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * These titles are indexed by HighlightMenuAction ordinal.
         */
        private val MENU_TITLES = arrayOf("Share", "Comment", "Change color", "Delete")
    }
}
