/*
 * Shows one highlight item's annotations and lets a long press put every row into select mode. The
 * selectMode and selected flags live on the Annotation objects: changeSelectMode writes selectMode
 * onto each stored annotation, and each bind reads both flags back to decide which views show.
 * Because of this, a recycled row always reflects the annotation it is currently bound to. A long
 * press also reports the new mode through the optional listener.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.zalrovex.Liner.R
import com.zalrovex.Liner.databinding.ItemHomeAnnotationBinding
import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.HighlightItem

class HighlightedTextListAdapter(private val context: Context,
                                 private val highlightItem : HighlightItem,
                                 val highlightedTextListAdapterListener: HighlightedTextListAdapterListener? = null
) :  RecyclerView.Adapter<HighlightedTextListAdapter.HighlightedTextListViewHolder>(){
    /**
     * Null until setDataList runs; getItemCount counts that as empty, so the non-null assertion in
     * onBindViewHolder is never reached without data.
     */
    private var dataList: List<Annotation>? = null

    fun setDataList(dataList: List<Annotation>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Flags every stored annotation and redraws all rows; with no list yet it does nothing, and
     * the mode is not kept for a later setDataList.
     */
    fun changeSelectMode(status:Boolean){
        if(dataList != null){
            dataList!!.map { annotaion ->
                annotaion.selectMode = status
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HighlightedTextListViewHolder {
        val binding: ItemHomeAnnotationBinding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.context),
                R.layout.item_home_annotation, viewGroup, false)
        return HighlightedTextListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HighlightedTextListViewHolder, position: Int) {
        holder.bind(dataList!![position])
    }

    override fun getItemCount() = dataList?.size ?: 0

    inner class  HighlightedTextListViewHolder(val binding: ItemHomeAnnotationBinding) : RecyclerView.ViewHolder(binding.root){
        var highlight: Annotation? = null
        fun bind(annotation: Annotation) {
            this.highlight = annotation
            // data binding variable id for the annotation
            binding.setVariable(1, annotation)
            binding.executePendingBindings()
            val root = binding.root
            // Marks this annotation selected and switches every row to select mode; the direct
            // calls on this holder update the pressed row at once, alongside the full redraw that
            // changeSelectMode requests.
            root.findViewById<LinearLayout>(R.id.ll_highlight).setOnLongClickListener {
                annotation.selected = true
                changeSelectMode(true)
                this.selectModeChange(true)
                this.selectHighlight()
                highlightedTextListAdapterListener?.onChangeSelectModeStatus(true)
                // Returning true consumes the long press, so no click follows it.
                true
            }
            root.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
            }
            // Held views are reused across rows, so the checkbox and selected states are
            // reapplied from this annotation on every bind.
            this.selectModeChange(annotation.selectMode)
            if (annotation.selected) this.selectHighlight() else this.unSelectHighlight()
        }
        //수정모드 체크박스
        fun selectModeChange(status :Boolean){
            val root = binding.root
            // Select mode swaps the more icon for the gray select icon; leaving select mode swaps
            // them back.
            if(status){
                root.findViewById<ImageView>(R.id.iv_more)?.visibility = View.GONE
                root.findViewById<ImageView>(R.id.iv_select_gray)?.visibility = View.VISIBLE
            }else{
                root.findViewById<ImageView>(R.id.iv_more)?.visibility = View.VISIBLE
                root.findViewById<ImageView>(R.id.iv_select_gray)?.visibility = View.GONE
            }
        }

        fun selectHighlight(){
            val root = binding.root
            root.findViewById<LinearLayout>(R.id.ll_highlight)?.visibility = View.GONE
            root.findViewById<LinearLayout>(R.id.ll_highlight_selected)?.visibility = View.VISIBLE;
        }
        /**
         * Mirror of selectHighlight: only one of the two highlight layouts is visible at a time.
         */
        fun unSelectHighlight(){
            val root = binding.root
            root.findViewById<LinearLayout>(R.id.ll_highlight)?.visibility = View.VISIBLE
            root.findViewById<LinearLayout>(R.id.ll_highlight_selected)?.visibility = View.GONE;
        }
        /**
         * Each call builds a new menu and replaces v's click handler, so the popup shown is the
         * one from the latest call.
         */
        fun setupPopupButton(v:View){
            val popupMenu = PopupMenu(context,v, Gravity.END)
            setUpPopupListener(popupMenu = popupMenu)
            popupMenu.menuInflater.inflate(R.menu.menu_highlight_item,popupMenu.menu)
            v.setOnClickListener { popupMenu.show() }
        }

        private fun setUpPopupListener(popupMenu: PopupMenu){
            popupMenu.setOnMenuItemClickListener { menuItem ->
                menuItem.itemId
                true
            }
        }
    }
    /**
     * Owners implement this to learn when a long press turns select mode on; this adapter only
     * ever passes true.
     */
    interface HighlightedTextListAdapterListener{
        fun onChangeSelectModeStatus(status : Boolean)
    }
}
