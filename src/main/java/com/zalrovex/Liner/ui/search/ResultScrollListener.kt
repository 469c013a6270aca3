package com.zalrovex.Liner.ui.search

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.zalrovex.Liner.util.EndlessScrollListener

/**
 * Asks for the next page of the current search from the fragment's offset when the result list
 * nears its end.
 */
class ResultScrollListener(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        private val fragment: SearchFragment,
        linearLayoutManager: LinearLayoutManager
) : EndlessScrollListener(linearLayoutManager) {

    override fun onLoadMore(currentPage: Int) {
        fragment.presenter.loadMoreVersion2SearchResult(fragment.searchWord, fragment.startOffset, 1, fragment.userId)
    }
}
