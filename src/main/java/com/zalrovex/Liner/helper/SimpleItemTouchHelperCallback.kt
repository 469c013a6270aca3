/*
 * Lets list rows be reordered by dragging them up or down, with swiping turned off. Each step of a
 * drag is passed to the adapter's onItemMove with the adapter positions of the two rows, and the
 * adapter's Boolean answer goes back to ItemTouchHelper. Rows that implement
 * ItemTouchHelperViewHolder are told when a drag picks them up and when it lets go.
 */
package com.zalrovex.Liner.helper

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Vertical drags only, started from a handle through OnStartDragListener; no swipe.
 */
class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * If the adapter returns false, ItemTouchHelper does not count this step as a move.
     */
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            adapter.onItemMove(source.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * Any state other than idle, such as dragging, calls onItemSelected; the end of a drag is
     * handled in clearView instead.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super runs first so that ItemTouchHelper's own reset of the view is finished before the
        // row restores its own look.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchHelperViewHolder)?.onItemClear()
    }
}
