/*
 * Pairs the search-result screen with its presenter: the presenter fetches results for a keyword
 * and offset and hands the response to showScreen.
 */
package com.zalrovex.Liner.ui.search_result

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.search_result.SearchResultResponse

interface SearchResultContract {

    interface View {
        fun showScreen(searchResultResponse: SearchResultResponse)
    }

    interface Presenter: BasePresenter<View> {
        fun getSearchResult(keyword: String, startOffset: Int, isMine: Int, premium: Int)
    }
}
