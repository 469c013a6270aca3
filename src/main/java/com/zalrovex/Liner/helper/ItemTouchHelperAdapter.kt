/*
 * Lets an adapter receive an item's move from one list position to another.
 */
package com.zalrovex.Liner.helper

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
