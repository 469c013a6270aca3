/*
 * Shows a list of folders, mixed with website board rows and a trailing spacer row, and lets the
 * user pick one folder for the given highlight. The caller fills the list through setDataList.
 * getItemViewType maps each item's section to a layout, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder. Tapping an unselected folder row marks it
 * selected, logs an analytics action for the calling screen and posts an EventOnChooseFolder on
 * the default EventBus. dataReflesh then clears every other selection and redraws the list.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.BaseFolderInfo
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.util.Util

import org.greenrobot.eventbus.EventBus

class ChooseFolderAdapter(
        private val context: Context,
        internal val highlightItem: HighlightItem,
        internal val fragmentName: String = ""
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType and onCreateViewHolder both branch on these three values, so they must stay
     * distinct; any other value falls through to the empty holder.
     */
    private val VIEWTYPE_WEBSITE_BOARD = 1
    private val VIEWTYPE_LAST_ITEM_SPACE = 3
    private val VIEWTYPE_FOLDER_TITLE = 2

    /**
     * Starts empty, so getItemCount returns 0 before setDataList. The list is kept by reference,
     * so the selection flags that the holders write land on the caller's own item objects.
     */
    private var dataList: List<FolderItem> = ArrayList()

    fun setDataList(dataList: List<FolderItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Clears isSelected on every item that is not equal to folder, so at most that one row stays
     * checked. The comparison uses equals, so an item equal to folder keeps its flag even if it is
     * a different object.
     */
    fun dataReflesh(folder: FolderItem) {
        for (item in dataList) {
            if (item != folder) item.isSelected = false
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only while it covers every Section value; a
        // new section needs a view type here.
        return when (dataList[position].itemType) {
            BaseFolderInfo.Section.WEBSITE_BOARD -> VIEWTYPE_WEBSITE_BOARD
            BaseFolderInfo.Section.LAST_ITEM_SPACE -> VIEWTYPE_LAST_ITEM_SPACE
            BaseFolderInfo.Section.FOLDER_TITLE -> VIEWTYPE_FOLDER_TITLE
        }
    }

    /**
     * Every branch inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEWTYPE_WEBSITE_BOARD -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_choose_folder_website_item, viewGroup, false)
                return WebSiteBoardViewHolder(view)
            }
            VIEWTYPE_FOLDER_TITLE -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_choose_folder_folder_title, viewGroup, false)
                return FolderTitleViewHolder(view)
            }
            VIEWTYPE_LAST_ITEM_SPACE -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.view_space_last, viewGroup, false)
                return LastItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.emptyview, viewGroup, false)
                return EmptyViewHolder(view)
            }
        }
    }

    /**
     * Only website and folder rows carry data; spacer and empty holders stay as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WebSiteBoardViewHolder) {
            holder.bind(dataList[position])
        } else if (holder is FolderTitleViewHolder) {
            holder.bind(dataList[position])
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class WebSiteBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: FolderItem) {
            val title = itemView.findViewById(R.id.tv_title) as TextView
            // A null webSiteItem or title shows as empty text, which overwrites whatever a
            // recycled row showed before.
            title.text = if (item.webSiteItem?.title == null) "" else item.webSiteItem?.title

            val highLightComment = itemView.findViewById(R.id.tv_content_count) as TextView
            highLightComment.setText(colorWebSiteHighlightInfo(item), TextView.BufferType.SPANNABLE)

            // Uses the application context, so the image load follows the app's lifecycle rather
            // than that of the screen owning context.
            Glide.with(context.applicationContext)
                    .load(item.webSiteItem?.imageUrl)
                    .centerCrop()
                    .into(itemView.findViewById(R.id.iv_thumbnail) as ImageView)
        }

        fun colorWebSiteHighlightInfo(item: FolderItem): Spanned {
            // For counts 12 and 3 this gives "12 HighlightData · 3 Comments" with both numbers
            // colored. A missing webSiteItem or statistics makes the template print the text null.
            val html = "<font color=\"#18c6c1\">${item.webSiteItem?.statistics?.totalStyledItemCount}</font>" + " HighlightData" +
                    " \u00B7 " +
                    "<font color=\"#18c6c1\">${item.webSiteItem?.statistics?.commentCount}</font>" + " Comments"
            return Util.fromHtml(html)
        }
    }

    inner class LastItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class FolderTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(folder: FolderItem) {

            val folderName = itemView.findViewById(R.id.tv_folder_title) as TextView
            folderName.text = folder.folderName

            // Both branches set a drawable, so a recycled row never keeps a stale checkbox.
            if (folder.isSelected)
                (itemView.findViewById(R.id.iv_checkbox) as ImageView).setImageResource(R.drawable.ic_checkbox)
            else
                (itemView.findViewById(R.id.iv_checkbox) as ImageView).setImageResource(R.drawable.ic_checkbox_gray)


            (itemView.findViewById(R.id.rl_folder_section) as RelativeLayout).setOnClickListener(View.OnClickListener {

                // Tapping an already selected row skips logging and posting but still reaches
                // dataReflesh. A fragmentName matching none of the three screens, such as the
                // default empty string, logs nothing.
                if (!folder.isSelected) {

                    // Log the folder change under the screen the adapter was opened from
                    when (fragmentName) {
                        "HomeFragment" ->{
                            App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.CHANGE_FOLDER, AnalyticsConst.SELECT_FOLDER)
                        }
                        "FolderFragment" ->{
                            App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.CHANGE_FOLDER, AnalyticsConst.SELECT_FOLDER)
                        }
                        "SearchFragment" ->{
                            App.logAction(AnalyticsConst.SEARCH, AnalyticsConst.CHANGE_FOLDER, AnalyticsConst.SELECT_FOLDER)
                        }
                    }

                    // Set before dataReflesh, which keeps this item's flag and clears the rest.
                    folder.isSelected = true

                    // The event is posted only when the highlight's id, its current folder id and
                    // the chosen folder's id are all non-null. Otherwise the row is checked
                    // locally but no move is requested.
                    if (highlightItem.id != null && folder.folderId != null && highlightItem.folderId != null)
                        EventBus.getDefault().post(EventOnChooseFolder(highlightItem.id!!, folder, highlightItem.folderId!!))
                }

                // Runs on every tap, selected or not, so the list always redraws with this row
                // checked.
                dataReflesh(folder)
            })
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
