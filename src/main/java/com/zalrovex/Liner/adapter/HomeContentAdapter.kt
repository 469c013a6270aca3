/*
 * Shows a list of HighlightItem rows in a RecyclerView, picking one of several card layouts for
 * each row from the item's section type. setDataList replaces the whole list and redraws every
 * row, and setWidth gives the width used to measure highlight cards, with a fixed fallback until
 * it is called. Full highlight cards bind through data binding, list their annotations in a nested
 * RecyclerView, and cap tall cards behind a "see more" cover. Clicks are reported by posting event
 * objects on the default EventBus, so the screen that owns the list reacts through its subscribers
 * rather than through callbacks. The fragmentName given at construction picks the analytics
 * category for clicks on active items; any other name, including the empty default, skips that
 * logging but still posts the events.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.databinding.ItemHomeWebsiteBinding
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.onboarding.OnboardingActivity
import com.zalrovex.Liner.util.extension.dpToPx
import com.zalrovex.Liner.util.extension.pxToDp

import kotlinx.android.synthetic.main.item_home_website.view.*
import kotlinx.android.synthetic.main.view_get_liner_pc_version.view.*
import kotlinx.android.synthetic.main.view_no_article_home.view.*
import kotlinx.android.synthetic.main.view_welcome_to_liner.view.*

import org.greenrobot.eventbus.EventBus

class HomeContentAdapter(private val context: Context, private val fragmentName: String = "") :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These numbers only need to be distinct within this adapter, since RecyclerView keeps a
     * separate recycled pool for each value; 0 is left unused so getItemViewType can return it for
     * unmapped sections.
     */
    private val VIEWTYPE_ITEM = 1
    private val VIEWTYPE_WELCOME = 2
    private val VIEWTYPE_GET_PC_VERSION = 3
    private val VIEWTYPE_COUNT_BOARD = 4
    private val VIEWTYPE_WEBSITE_HEADER = 5
    private val VIEWTYPE_ANNOTATION = 6
    private val VIEWTYPE_COMMENT = 7
    private val VIEWTYPE_SEARCH_RESULT_BOARD_FREE = 8
    private val VIEWTYPE_SEARCH_RESULT_BOARD_PREMIUM = 9
    private val VIEWTYPE_TUTORIAL_TOAST = 10
    private val VIEWTYPE_NO_RESULT = 11
    private val VIEWTYPE_EMPTY = 12
    private val VIEWTYPE_NO_SEARCH_RESULT_FREE = 13
    private val VIEWTYPE_NO_SEARCH_RESULT_PREMIUM = 14
    private val VIEWTYPE_TOP_SPACE_FOR_SEARCH = 15

    /**
     * Starts empty so getItemCount is 0 before the first setDataList. The adapter keeps the
     * caller's list object itself, so changes made to that list reach the screen only after
     * another notify.
     */
    private var dataList: List<HighlightItem> = ArrayList()
    /**
     * Stays null until setWidth is called, in which case shortenCardItemHeight measures cards at
     * 1080 px wide.
     */
    private var recyclerViewWidthInPx: Int? = null

    /**
     * Does not notify, so cards already on screen keep the height measured at the old width until
     * they are bound again.
     */
    fun setWidth(widthInPx: Int) {
        this.recyclerViewWidthInPx = widthInPx
    }

    /**
     * notifyDataSetChanged rebinds every visible row with no item animations, because the adapter
     * keeps no record of what changed.
     */
    fun setDataList(dataList: List<HighlightItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Any section not listed here returns 0, which falls to the else branch of onCreateViewHolder
     * and gets the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position].itemType) {
            BaseItem.Section.ITEM -> VIEWTYPE_ITEM
            BaseItem.Section.WELCOME -> VIEWTYPE_WELCOME
            BaseItem.Section.GET_PC_VERSION -> VIEWTYPE_GET_PC_VERSION
            BaseItem.Section.COUNT_BOARD -> VIEWTYPE_COUNT_BOARD
            BaseItem.Section.SEARCH_RESULT_COUNT_BOARD_FREE_USER -> VIEWTYPE_SEARCH_RESULT_BOARD_FREE
            BaseItem.Section.SEARCH_RESULT_COUNT_BOARD_PREMIUM_USER -> VIEWTYPE_SEARCH_RESULT_BOARD_PREMIUM
            BaseItem.Section.TUTORIAL_TOAST -> VIEWTYPE_TUTORIAL_TOAST
            BaseItem.Section.NO_RESULT_HOME -> VIEWTYPE_NO_RESULT
            BaseItem.Section.EMPTY -> VIEWTYPE_EMPTY
            BaseItem.Section.NO_SEARCH_RESULT_FREE -> VIEWTYPE_NO_SEARCH_RESULT_FREE
            BaseItem.Section.NO_SEARCH_RESULT_PREMIUM -> VIEWTYPE_NO_SEARCH_RESULT_PREMIUM
            BaseItem.Section.TOP_SPACE_FOR_SEARCH -> VIEWTYPE_TOP_SPACE_FOR_SEARCH
            else -> 0
        }
    }

    /**
     * Each type inflates its own layout with attachToRoot false, so the parent supplies layout
     * params but RecyclerView attaches the view itself. Only the highlight card uses
     * DataBindingUtil, because its holder sets the item as a binding variable; the EMPTY type and
     * unknown types share the emptyview layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEWTYPE_WELCOME) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_welcome_to_liner, viewGroup, false)
            WelcomeViewHolder(view)
        } else if (viewType == VIEWTYPE_GET_PC_VERSION) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_get_liner_pc_version, viewGroup, false)
            GetPcVersionViewHolder(view)
        } else if (viewType == VIEWTYPE_COUNT_BOARD) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_highlight_item_count, viewGroup, false)
            CountBoardViewHolder(view)
        } else if (viewType == VIEWTYPE_ITEM) {
            val binding = DataBindingUtil.inflate<ItemHomeWebsiteBinding>(
                LayoutInflater.from(viewGroup.context), R.layout.item_home_website, viewGroup, false
            )
            HighlightedWebSiteViewHolder(binding)
        } else if(viewType == VIEWTYPE_SEARCH_RESULT_BOARD_FREE){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_search_result_count_free, viewGroup, false)
            SearchResultCountBoardFreeViewHolder(view)
        } else if(viewType == VIEWTYPE_SEARCH_RESULT_BOARD_PREMIUM){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_search_result_count_premium, viewGroup, false)
            SearchResultCountBoardPremiumViewHolder(view)
        } else if(viewType == VIEWTYPE_TUTORIAL_TOAST){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_toast_yeah_your_highlight_is_here, viewGroup, false)
            TutorialToastViewHolder(view)
        } else if(viewType == VIEWTYPE_NO_RESULT){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_no_article_home, viewGroup, false)
            NoHighlightViewHolder(view)
        } else if(viewType == VIEWTYPE_EMPTY){
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.emptyview, viewGroup, false)
            EmptyViewHolder(view)
        } else if(viewType == VIEWTYPE_NO_SEARCH_RESULT_FREE){
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.view_no_result_free, viewGroup, false)
            NoSearchResultFreeViewHolder(view)
        } else if(viewType == VIEWTYPE_NO_SEARCH_RESULT_PREMIUM){
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.view_no_result_premium, viewGroup, false)
            NoSearchResultPremiumViewHolder(view)
        } else if(viewType == VIEWTYPE_TOP_SPACE_FOR_SEARCH){
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.view_top_space_for_search, viewGroup, false)
            TopSpaceForSearchViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.emptyview, viewGroup, false)
            EmptyViewHolder(view)
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type. CountBoardViewHolder and
     * EmptyViewHolder match no branch and are left as inflated. Only the highlight card and the
     * two search-count boards read dataList[position].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is WelcomeViewHolder -> {
                holder.bind()
            }
            is GetPcVersionViewHolder -> {
                holder.bind()
            }
            is HighlightedWebSiteViewHolder -> {
                holder.bind(dataList[position], position)
            }
            is SearchResultCountBoardFreeViewHolder -> {
                holder.bind(dataList[position])
            }
            is SearchResultCountBoardPremiumViewHolder -> {
                holder.bind(dataList[position])
            }
            is TutorialToastViewHolder -> {
                holder.bind()
            }
            is NoHighlightViewHolder -> {
                holder.bind()
            }
            is NoSearchResultFreeViewHolder -> {
                holder.bind()
            }
            is NoSearchResultPremiumViewHolder -> {
                holder.bind()
            }
            is TopSpaceForSearchViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Holds one highlight card. Its inner class access to the adapter gives it context,
     * fragmentName and recyclerViewWidthInPx.
     */
    inner class HighlightedWebSiteViewHolder(val binding: ItemHomeWebsiteBinding)
            :RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so every listener, visibility and height is set again on each
         * bind. Both annotation branches set the cover and the card height, which keeps a capped
         * card from passing its cap on to a later item that has no annotations.
         */
        fun bind(item: HighlightItem, position: Int) {
            // 4 is the generated binding variable id of the highlight item
            binding.setVariable(4, item)
            // Applies the binding at once, so the views hold this item's text before
            // shortenCardItemHeight measures them. Without this, the measure could see the
            // previous item's content.
            binding.executePendingBindings()
            binding.root.rl_website_board.setOnClickListener {
                when(fragmentName){
                    "HomeFragment" -> {
                        App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.LINKBOX)
                    }
                    "SearchFragment" -> {
                        App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.LINKBOX)
                    }
                    "FolderDetailFragment" -> {
                        App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL, AnalyticsConst.LINKBOX)
                    }
                }
                // Posted after the analytics call. The item itself travels in the event, so the
                // subscriber needs no position lookup.
                EventBus.getDefault().post(EventOnClickWebSiteBoard(item))
            }
            // The folder icon and the folder title post the same event, with fragmentName added so
            // the receiver can tell which screen sent it.
            binding.root.iv_folder_icon.setOnClickListener {
                EventBus.getDefault().post(EventOnClickAddToFolder(item, fragmentName))
            }
            binding.root.tv_card_folder_title.setOnClickListener {
                EventBus.getDefault().post(EventOnClickAddToFolder(item, fragmentName))
            }
            //annotation(highlights)
            val annotations = item.annotation
            // A null annotation list and an empty one are handled the same way: the nested list is
            // hidden and the card wraps its content.
            if (annotations != null && annotations.isNotEmpty()) {
                binding.root.rv_highlight_content?.visibility = View.VISIBLE
                setupHighlightedTextAdapter(annotations, item)
                shortenCardItemHeight()
            } else {
                binding.root.rv_highlight_content?.visibility = View.GONE
                binding.root.rl_shorten_cover?.visibility = View.GONE
                resetCardItemHeight()
            }

            // Expanding changes only the view. Nothing is stored on the item, so when the row is
            // bound again it is measured and capped again.
            binding.root.ll_see_more.setOnClickListener {
                when(fragmentName){
                    "HomeFragment" -> {
                        App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.SEEMORE_BTN)
                    }
                    "SearchFragment" -> {
                        App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.SEEMORE_BTN)
                    }
                    "FolderDetailFragment" -> {
                        App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL, AnalyticsConst.SEEMORE_BTN)
                    }
                }
                expandCardItemHeight()
            }

            binding.root.iv_menu.setOnClickListener {
                showPopup(binding.root.iv_menu, item)
            }
        }

        /**
         * Restores full height and removes the cover. Unlike resetCardItemHeight, it also hides
         * rl_shorten_cover.
         */
        fun expandCardItemHeight() {
            val layoutParams = binding.root.cl_content.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.root.cl_content.layoutParams = layoutParams
            binding.root.rl_shorten_cover?.visibility = View.GONE
        }

        /**
         * Leaves the cover as it is; bind's no-annotation branch hides the cover itself before
         * calling this.
         */
        private fun resetCardItemHeight() {
            val layoutParams = binding.root.cl_content.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.root.cl_content.layoutParams = layoutParams
        }

        /**
         * Measures the content at the list width with no height limit, then caps it. For example,
         * on a screen of density 3 a card measured at 1500 px reads as about 500 dp, so it is
         * fixed at about 1470 px and the cover is shown. A card of 1200 px, about 400 dp, wraps
         * its content.
         */
        private fun shortenCardItemHeight() {
            // measure the card's full height before it is laid out
            binding.root.cl_content.measure(
                    View.MeasureSpec.makeMeasureSpec(recyclerViewWidthInPx?:1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // Height in pixels from the measure pass above, taken before layout, so it reflects
            // the newly bound content and not the recycled view's old size.
            val height = binding.root.cl_content.measuredHeight
            // Cards taller than 490 dp are capped at 490 dp and show the shorten cover, whose "see
            // more" restores full height. Shorter cards wrap their content with no cover.
            if (pxToDp(height, binding.root.context) > 490) {
                val layoutParams = binding.root.cl_content.layoutParams
                // The cap is converted back to pixels because layout params take pixel sizes.
                layoutParams.height = dpToPx(490, binding.root.context)
                binding.root.cl_content.layoutParams = layoutParams
                binding.root.rl_shorten_cover?.visibility = View.VISIBLE
            } else {
                val layoutParams = binding.root.cl_content.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.cl_content.layoutParams = layoutParams
                binding.root.rl_shorten_cover?.visibility = View.GONE
            }
        }

        /**
         * Builds a fresh layout manager and annotation adapter on every bind, since the nested
         * list must show this item's annotations. Auto-measure lets it size itself to its rows
         * inside a wrap-content card. With nested scrolling off, it moves with the outer list and
         * does not scroll by itself. The parameter dataList here is the annotation list and
         * shadows the adapter's field.
         */
        private fun setupHighlightedTextAdapter(dataList: List<Annotation>, item: HighlightItem) {
            val linearLayoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL,
                    false)
            linearLayoutManager.isAutoMeasureEnabled = true
            val adapter = HomeScreenAnnotationAdapter(
                    context = context,
                    highlightItem = item)
            adapter.setDataList(dataList)

            binding.root.rv_highlight_content.apply {
                layoutManager = linearLayoutManager
                isNestedScrollingEnabled = false
                this.adapter = adapter
            }
        }

        /**
         * Logs the menu open, then shows a PopupMenu anchored at the menu icon and aligned to its
         * end. The menu resource and the listener branch both depend on isDeleted, so the ids the
         * listener checks match the inflated menu.
         */
        fun showPopup(v: View, highlightItem: HighlightItem) {
            context?.apply {
                when(fragmentName){
                    "HomeFragment" -> {
                        App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.MORE)
                    }
                    "SearchFragment" -> {
                        App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.MORE)
                    }
                    "FolderDetailFragment" -> {
                        App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL, AnalyticsConst.MORE)
                    }
                }
                val popup = PopupMenu(this, v, Gravity.END)
                setupPopupListener(popup, highlightItem)
                val inflater: MenuInflater = popup.menuInflater
                // Deleted items get the trash menu, offering permanent delete and put back instead
                // of share, move and delete.
                if (highlightItem.isDeleted) {
                    inflater.inflate(R.menu.menu_deleted_item, popup.menu)
                } else {
                    inflater.inflate(R.menu.menu_home_highlight, popup.menu)
                }
                popup.show()
            }
        }

        /**
         * Each listener returns true for every id, marking the click as handled even for ids it
         * does not match.
         */
        private fun setupPopupListener(popupMenu: PopupMenu, highlightItem: HighlightItem) {
            if (highlightItem.isDeleted) {
                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_delete -> {
                            // Trash actions are always logged under the trash category, whatever
                            // fragmentName is.
                            App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.TRASH, AnalyticsConst.MORE_DELETE)
                            // Nothing is posted when the id is null, but the whole item, not the
                            // id, goes in the event.
                            highlightItem.id?.let{
                                EventBus.getDefault().post(EventOnClickDeletePermanently(highlightItem))
                            }
                        }
                        R.id.menu_put_back -> {
                            App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.TRASH, AnalyticsConst.MORE_PUTBACK)
                            // Put back posts without checking the id.
                            EventBus.getDefault().post(EventOnClickPutBack(highlightItem))
                        }
                    }
                    true
                }
            } else {
                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_share -> {
                            when(fragmentName){
                                "HomeFragment" -> {
                                    App.logVisit(AnalyticsConst.ARTICLES, AnalyticsConst.SHARE)
                                    App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.MORE_SHARE)
                                }
                                "SearchFragment" -> {
                                    App.logVisit(AnalyticsConst.SEARCH, AnalyticsConst.SHARE)
                                    App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.MORE_SHARE)
                                }
                                "FolderDetailFragment" -> {
                                    App.logVisit(AnalyticsConst.FOLDERS, AnalyticsConst.SHARE)
                                    App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL, AnalyticsConst.MORE_SHARE)
                                }
                            }
                            // A null shareId posts nothing, although the share visit and action
                            // have already been logged.
                            highlightItem.shareId?.let {
                                EventBus.getDefault().post(EventOnClickShareHighlight(
                                    it
                                ))
                            }
                        }
                        R.id.menu_move_to_folder -> {
                            when(fragmentName){
                                "HomeFragment" -> {
                                    App.logVisit(AnalyticsConst.ARTICLES, AnalyticsConst.CHANGE_FOLDER)
                                    App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.MORE_MOVE_TO_FOLDER)
                                }
                                "SearchFragment" -> {
                                    App.logVisit(AnalyticsConst.SEARCH, AnalyticsConst.CHANGE_FOLDER)
                                    App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.MORE_MOVE_TO_FOLDER)
                                }
                                "FolderDetailFragment" -> {
                                    App.logVisit(AnalyticsConst.FOLDERS, AnalyticsConst.CHANGE_FOLDER)
                                    App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL, AnalyticsConst.MORE_MOVE_TO_FOLDER)
                                }
                            }
                            // Posts the same event as the folder icon, so both paths lead to the
                            // same folder picker handling.
                            EventBus.getDefault().post(EventOnClickAddToFolder(highlightItem, fragmentName))
                        }
                        R.id.menu_delete -> {
                            when(fragmentName){
                                "HomeFragment" -> {
                                    App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.MORE_DELETE)
                                }
                                "SearchFragment" -> {
                                    App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.SEARCH_RESULT, AnalyticsConst.MORE_DELETE)
                                }
                                "FolderDetailFragment" -> {
                                    App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL, AnalyticsConst.MORE_DELETE)
                                }
                            }
                            // Deletion posts the id with fragmentName, and nothing is posted when
                            // the id is null. The analytics event has already been logged by then.
                            highlightItem.id?.let{
                                EventBus.getDefault().post(EventDeleteHighlightedPage(it, fragmentName))
                            }
                        }
                    }
                    true
                }
            }
        }
    }

    /**
     * Has no bind step, so the count board shows its layout exactly as inflated.
     */
    inner class CountBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(){
            // Only posts an event; the subscriber decides what the welcome card opens.
            itemView.fl_welcome.setOnClickListener {
                EventBus.getDefault().post(EventOnClickWelcomeToLiner())
            }
        }
    }
    inner class GetPcVersionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(){
            // Only posts an event, handled the same way as the welcome card.
            itemView.rl_get_pc_version.setOnClickListener {
                EventBus.getDefault().post(EventOnClickGetPcVersion())
            }
        }
    }
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Looks up the TextView on each bind and shows the count after a fixed "Search Result : "
     * prefix.
     */
    inner class SearchResultCountBoardFreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(item: HighlightItem) {
            val countText = "Search Result : ${item.searchResultCount.toString()}"
            itemView.findViewById<TextView>(R.id.tv_count_free).text = countText
        }
    }
    /**
     * Same text format as the free board, written to the premium layout's own TextView id.
     */
    inner class SearchResultCountBoardPremiumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(item: HighlightItem) {
            val countText = "Search Result : ${item.searchResultCount.toString()}"
            itemView.findViewById<TextView>(R.id.tv_count_premium).text = countText
        }
    }
    /**
     * The bind is empty because the layout's content does not depend on the item.
     */
    inner class TutorialToastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(){
        }
    }
    /**
     * Starts onboarding straight from the adapter's context instead of posting an event, unlike
     * the other cards.
     */
    inner class NoHighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(){
            itemView.ll_how_to_highlight.setOnClickListener {
                context.startActivity(OnboardingActivity.createIntent(context))
            }
        }
    }
    /**
     * Empty bind: the no-result layout for free users shows fixed content.
     */
    inner class NoSearchResultFreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(){
        }
    }
    /**
     * Empty bind: the no-result layout for premium users shows fixed content.
     */
    inner class NoSearchResultPremiumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(){
        }
    }
    /**
     * Empty bind: the row only reserves space above the search results.
     */
    inner class TopSpaceForSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(){

        }
    }
}
