/*
 * Callbacks telling a view holder that its item became selected or was cleared.
 */
package com.zalrovex.Liner.helper

interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
