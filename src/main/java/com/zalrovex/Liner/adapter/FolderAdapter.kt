/*
 * Shows a list of folder records in a RecyclerView and picks a row layout from each folder's
 * section. setDataList swaps in the list and redraws every row. getItemViewType maps each item's
 * folderType to a view-type code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the item to that holder's bind. Normal and deleted rows fill in a
 * thumbnail or an empty placeholder, an article-count label, and a click handler that logs an
 * analytics action and posts an event on the default EventBus. Any section other than normal or
 * deleted gets code 0, which falls through to a plain empty layout that binds nothing.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.databinding.ItemFoldersDeletedBinding
import com.zalrovex.Liner.databinding.ItemFoldersNormalBinding
import com.zalrovex.Liner.databinding.ItemFoldersReadingListBinding
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.model.folder_info.FolderType

import org.greenrobot.eventbus.EventBus

class FolderAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setDataList is first called; until then getItemCount reports 0, so no row is
     * created or bound.
     */
    private var dataList: List<FolderItem>? = null

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; 0 is kept
     * for the empty row.
     */
    private val VIEWTYPE_NORMAL_FOLDER = 1
    private val VIEWTYPE_READEING_LIST = 2
    private val VIEWTYPE_DELETED = 3

    /**
     * Replaces the whole list by reference and redraws every row, with no per-item diffing.
     */
    fun setDataList(dataList: List<FolderItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    inner class NormalFolderViewHolder(val binding: ItemFoldersNormalBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Called again whenever a recycled holder is reused, so each visibility is set in both
         * branches to clear whatever the previous folder left in the row.
         */
        fun bind(folder: FolderItem) {
            binding.setVariable(3, folder)
            binding.executePendingBindings()

            // With no image the placeholder shows and the thumbnail hides; otherwise Glide loads
            // the image center-cropped into the thumbnail and shows the green folder drawable if
            // the load fails. Glide is given the application context, so the load follows the
            // app's lifecycle rather than a screen's.
            if (folder.folderImage.isNullOrEmpty()) {
                Log.d("LDB21", "folder image is null or empty")
                binding.root.findViewById<RelativeLayout>(R.id.rl_empty_folder)?.visibility = View.VISIBLE
                binding.root.findViewById<ImageView>(R.id.iv_folder_thumbnail)?.visibility = View.GONE
            } else {
                Log.d("LDB21", "folder image exists")
                binding.root.findViewById<RelativeLayout>(R.id.rl_empty_folder)?.visibility = View.GONE
                binding.root.findViewById<ImageView>(R.id.iv_folder_thumbnail)?.visibility = View.VISIBLE
                Glide.with(context.applicationContext).load(folder.folderImage).centerCrop()
                        .error(R.drawable.ic_folder_green)
                        .into(binding.root.findViewById<ImageView>(R.id.iv_folder_thumbnail))
            }

            // Singular label for null, 0 or 1, plural from 2: null gives "0 Article", 1 gives "1
            // Article", 5 gives "5 Articles".
            val text =
                    if (folder.pageCount == null || folder.pageCount!! < 2) {
                        "${folder.pageCount ?: 0} Article"
                    } else {
                        "${folder.pageCount} Articles"
                    }
            binding.root.findViewById<TextView>(R.id.tv_page_count_normal).text = text

            // Share indicators appear only when isShared is exactly 1; any other value hides both
            // views.
            if (folder.isShared == 1) {
                binding.root.findViewById<TextView>(R.id.tv_link_shared).visibility = View.VISIBLE
                binding.root.findViewById<ImageView>(R.id.iv_link).visibility = View.VISIBLE
            } else {
                binding.root.findViewById<TextView>(R.id.tv_link_shared).visibility = View.GONE
                binding.root.findViewById<ImageView>(R.id.iv_link).visibility = View.GONE
            }

            /** handle click item */
            binding.root.findViewById<CardView>(R.id.cv_normal_folder).setOnClickListener {
                // The listener is replaced on every bind, so the captured folder is always the one
                // now shown; each tap logs a folder action, then posts EventOnClickNormalFolder
                // carrying that folder for subscribers on the default EventBus.
                App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER)
                EventBus.getDefault().post(EventOnClickNormalFolder(folder))
            }
        }
    }

    inner class ReadingListViewHolder(val binding: ItemFoldersReadingListBinding) : RecyclerView.ViewHolder(binding.root) {

        private var adapter: HighlightedWebSiteAdapter? = null

        fun bind() {
        }
    }

    inner class DeletedViewHolder(val binding: ItemFoldersDeletedBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Same steps as the normal row, against the deleted layout's view ids, except that Glide
         * applies no crop or error drawable and no share indicators are touched.
         */
        fun bind(folder: FolderItem) {
            binding.setVariable(3, folder)
            binding.executePendingBindings()

            if (folder.folderImage.isNullOrEmpty()) {
                Log.d("LDB21", "folderimage is null or empty")
                binding.root.findViewById<RelativeLayout>(R.id.rl_empty_folder_deleted)?.visibility = View.VISIBLE
                binding.root.findViewById<ImageView>(R.id.iv_folder_thumbnail_deleted)?.visibility = View.GONE
            } else {
                Log.d("LDB21", "folder image exists")
                binding.root.findViewById<RelativeLayout>(R.id.rl_empty_folder_deleted)?.visibility = View.GONE
                binding.root.findViewById<ImageView>(R.id.iv_folder_thumbnail_deleted)?.visibility = View.VISIBLE
                Glide.with(context.applicationContext).load(folder.folderImage)
                        .into(binding.root.findViewById<ImageView>(R.id.iv_folder_thumbnail_deleted))
            }

            // Same count rule as the normal row: 0 or 1 gives "Article", 2 or more gives
            // "Articles".
            val text =
                    if (folder.pageCount == null || folder.pageCount!! < 2) {
                        "${folder.pageCount ?: 0} Article"
                    } else {
                        "${folder.pageCount} Articles"
                    }
            binding.root.findViewById<TextView>(R.id.tv_page_count_deleted).text = text

            /** handle click item */
            binding.root.findViewById<CardView>(R.id.cv_deleted_folder).setOnClickListener {
                // Logs the trash-folder action instead and posts EventOnClickDeletedFolder with
                // this folder.
                App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_TRASH)
                EventBus.getDefault().post(EventOnClickDeletedFolder(folder))
            }
        }
    }

    /**
     * Holder for rows with no recognized section; onBindViewHolder matches no branch for it, so
     * its inflated layout is shown unchanged.
     */
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Example: NORMAL gives 1, DELETED gives 3, and any other section or a null folderType gives
     * 0; a null list also yields 0 through the safe calls.
     */
    override fun getItemViewType(position: Int) =
            when (dataList?.get(position)?.folderType) {
                FolderType.Section.NORMAL -> VIEWTYPE_NORMAL_FOLDER
                FolderType.Section.DELETED -> VIEWTYPE_DELETED
                else -> 0
            }

    /**
     * Each layout is inflated without attaching to the parent, since RecyclerView attaches the
     * view itself; data-binding layouts get their binding object, while code 0 or any unknown code
     * gets a plain view.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =

            if (viewType == VIEWTYPE_NORMAL_FOLDER) {
                val binding =
                        DataBindingUtil.inflate<ItemFoldersNormalBinding>(
                                LayoutInflater.from(viewGroup.context), R.layout.item_folders_normal,
                                viewGroup, false
                        )
                NormalFolderViewHolder(binding)

            } else if (viewType == VIEWTYPE_READEING_LIST) {
                val binding =
                        DataBindingUtil.inflate<ItemFoldersReadingListBinding>(
                                LayoutInflater.from(viewGroup.context), R.layout.item_folders_reading_list,
                                viewGroup, false
                        )
                ReadingListViewHolder(binding)

            } else if (viewType == VIEWTYPE_DELETED) {
                val binding =
                        DataBindingUtil.inflate<ItemFoldersDeletedBinding>(
                                LayoutInflater.from(viewGroup.context), R.layout.item_folders_deleted,
                                viewGroup, false
                        )

                DeletedViewHolder(binding)

            } else {
                val view =
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.emptyview, viewGroup, false)
                EmptyViewHolder(view)
            }

    /**
     * Reads the list set most recently, so position indexes that list; an empty holder matches no
     * case and is left as is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dataList?.let { list ->
            when (holder) {
                is NormalFolderViewHolder -> holder.bind(list[position])
                is ReadingListViewHolder -> holder.bind()
                is DeletedViewHolder -> holder.bind(list[position])
            }
        }
    }

    override fun getItemCount(): Int = dataList?.size ?: 0
}
