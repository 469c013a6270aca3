/*
 * Lists folder cards, each showing a folder's data through data binding and its highlighted
 * websites in a nested list. The list stays empty until setDataList supplies folders. On bind, a
 * card is first expanded to full height; after layout it is clipped to 490 dp if it is taller, and
 * a white cover and a see-more control appear. Tapping see-more expands the card again. A tap on a
 * card's menu icon is posted on the default EventBus as OnClickFolderMenu, carrying the tapped
 * view.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemFolderRootBinding
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.util.extension.bindOneshotOnGlobalLayout
import com.zalrovex.Liner.util.extension.dpToPx
import com.zalrovex.Liner.util.extension.pxToDp

import kotlinx.android.synthetic.main.item_folder_root.view.*

import org.greenrobot.eventbus.EventBus

class HighlightFolderRootAdapter(private val context: Context)
    : RecyclerView.Adapter<HighlightFolderRootAdapter.HighlightFolderRootAdapterViewHolder>() {

    /**
     * Null until setDataList is called, and getItemCount reports that as zero rows.
     * onBindViewHolder relies on this, since it is only asked for positions below that count.
     */
    private var dataList: List<FolderDetailResponse>? = null

    /**
     * Replaces the whole list and redraws every row, because no per-item changes are computed.
     */
    fun setDataList(dataList: List<FolderDetailResponse>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HighlightFolderRootAdapterViewHolder {
        return DataBindingUtil
                .inflate<ItemFolderRootBinding>(LayoutInflater.from(viewGroup.context), R.layout.item_folder_root, viewGroup, false)
                .let { HighlightFolderRootAdapterViewHolder(it) }
    }

    override fun onBindViewHolder(holder: HighlightFolderRootAdapterViewHolder, position: Int) {
        holder.bind(dataList!![position])
    }

    override fun getItemCount() = dataList?.size ?: 0


    inner class HighlightFolderRootAdapterViewHolder(val binding: ItemFolderRootBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Replaced on every bind by setupWebSiteRecyclerView, so it always belongs to the folder
         * currently shown.
         */
        private lateinit var adapter: HighlightedWebSiteAdapter

        fun bind(data: FolderDetailResponse) {
            // Hands the folder to the layout's binding variable and applies it right away, so the
            // views show this folder before the height check below measures them.
            binding.setVariable(5, data)
            binding.executePendingBindings()

            // When items is null the nested website list is emptied, so a recycled card drops the
            // previous folder's websites.
            setupWebSiteRecyclerView(data.items.orEmpty())

            binding.root.iv_menu.setOnClickListener {
                EventBus.getDefault().post(OnClickFolderMenu(it))
            }

            // A recycled card may still be clipped, so its full height is restored first. The card
            // must be laid out before its real height can be read, so the check runs once, after
            // the next global layout.
            expandCardItemHeight()
            binding.root.cl_content.bindOneshotOnGlobalLayout {
                shortedCardItemHeight()
            }

            binding.root.ll_see_more.setOnClickListener {
                expandCardItemHeight()
            }
        }

        /**
         * Returns the content to wrap-content height and hides the see-more cover. This undoes a
         * clip left on a recycled card and also runs when see-more is tapped.
         */
        internal fun expandCardItemHeight() {
            val clContent = binding.root.cl_content
            val params = clContent.layoutParams

            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            clContent.layoutParams = params

            goneSeeMore()
        }

        /**
         * Reads the laid-out height in pixels, converts it to dp, and clips only above 490 dp. A
         * card measuring 700 dp is set to 490 dp with see-more shown, while a card of 400 dp keeps
         * its wrap-content height.
         */
        internal fun shortedCardItemHeight() {
            val clContent = binding.root.cl_content
            val originHeight = clContent.height

            val limitHeight = 490

            val context = binding.root.context
            if (originHeight.pxToDp(context) > limitHeight) {
                val params = clContent.layoutParams

                params.height = limitHeight.dpToPx(context)
                clContent.layoutParams = params

                visibleSeeMore()
            }
        }

        private fun visibleSeeMore() {
            binding.root.view_white_cover?.visibility = View.VISIBLE
            binding.root.ll_see_more?.visibility = View.VISIBLE
        }

        private fun goneSeeMore() {
            binding.root.view_white_cover?.visibility = View.GONE
            binding.root.ll_see_more?.visibility = View.GONE
        }

        /**
         * Builds a new adapter and LinearLayoutManager for the nested list on every bind instead
         * of reusing the old ones, so no state from a previously shown folder carries over.
         */
        private fun setupWebSiteRecyclerView(dataList: List<HighlightItem>) {
            adapter = HighlightedWebSiteAdapter(context)
            adapter.setDataList(dataList)

            binding.root.rv_website.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@HighlightFolderRootAdapterViewHolder.adapter
            }
        }
    }

}
