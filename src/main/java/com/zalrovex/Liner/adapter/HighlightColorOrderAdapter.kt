/*
 * Shows highlight colors as a list that the user can reorder by dragging a row's handle. Binding
 * attaches a touch listener to the handle, and that listener asks the OnStartDragListener to start
 * a drag. The drag helper then calls onItemMove for each step, and calls the holder's
 * onItemSelected and onItemClear when a row is picked up and dropped. Each move swaps entries in
 * the list passed to the constructor, so that list ends up in the new order.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v4.view.MotionEventCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.helper.ItemTouchHelperAdapter
import com.zalrovex.Liner.helper.ItemTouchHelperViewHolder
import com.zalrovex.Liner.helper.OnStartDragListener

import java.util.Collections

class HighlightColorOrderAdapter(private val context: Context,
                                 private val dataList: List<HighlightColor>,
                                 private val onStartDragListener: OnStartDragListener)
    : RecyclerView.Adapter<HighlightColorOrderAdapter.HighlightColorOrderAdapterViewHolder>(), ItemTouchHelperAdapter {

    /**
     * One row's data: the oval image and the color's name, both given as resource ids.
     */
    data class HighlightColor(
            val orderNumber: Int = 0,
            @DrawableRes val ovalDrawableRes: Int,
            @StringRes val colorNameRes: Int
    )

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HighlightColorOrderAdapterViewHolder {
        return LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.item_color_order, null)
                .let { HighlightColorOrderAdapterViewHolder(it) }
    }

    /**
     * Each bind sets a new touch listener, so a recycled row's handle always starts a drag for the
     * holder it currently belongs to.
     */
    override fun onBindViewHolder(holder: HighlightColorOrderAdapterViewHolder, position: Int) {
        holder.bind(dataList[position])

        holder.itemView.findViewById<ImageView>(R.id.iv_navigator)
                .setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        // Only the first press of a gesture starts the drag. Returning false
                        // leaves the event unconsumed, so the handle view's own touch handling
                        // still runs.
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                            onStartDragListener.onStartDrag(holder)
                        }
                        return false
                    }
                })
    }

    override fun getItemCount() = dataList.size

    /**
     * Swaps the two entries in the backing list and reports the move, so the data and the screen
     * stay in the same order. For example, moving row 2 to row 1 exchanges those two colors.
     * Returning true accepts the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(dataList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    inner class HighlightColorOrderAdapterViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {

        /**
         * Tints the picked-up row with the home background color while it is dragged. onItemClear
         * sets it back to color 0, which is transparent, when the row is dropped.
         */
        override fun onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.home_background))
        }

        override fun onItemClear() {
            itemView.setBackgroundColor(0)
        }


        fun bind(data: HighlightColor) {
            itemView.findViewById<ImageView>(R.id.iv_oval_color)
                    .setImageResource(data.ovalDrawableRes)

            itemView.findViewById<TextView>(R.id.tv_color_name)
                    .text = context.getString(data.colorNameRes)
        }
    }

}
