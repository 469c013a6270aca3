package com.zalrovex.Liner.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Pages start at 1, so the first onLoadMore call asks for page 2.
 */
abstract class EndlessScrollListener(private val linearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    internal var visibleItemCount: Int = 0
    internal var totalItemCount: Int = 0
    internal var firstVisibleItem: Int = 0
    private var loading: Boolean = true
    private var previousTotal = 0
    private var currentPage = 1

    /**
     * Call after the list is cleared; otherwise a smaller new item count never exceeds the old
     * total and loading stays true forever.
     */
    fun refreshPreviousTotal(){
        previousTotal = 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = linearLayoutManager.itemCount
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

        // Check if the app is still loading more pages
        if (loading) {
            // If the total item count is more than previous total then the app has finished loading
            if (totalItemCount > previousTotal) {
                loading = false
                // Set new item count
                previousTotal = totalItemCount
            }
        }

        // If the end of the list is close enough, it is time to load more
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleItemCount)) {
            // Still have more pages for data to load
            currentPage++
            onLoadMore(currentPage)
            // No further load fires until the item count grows past previousTotal.
            loading = true
        }

    }

    abstract fun onLoadMore(currentPage: Int)


}
