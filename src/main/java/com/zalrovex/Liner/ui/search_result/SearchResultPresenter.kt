/*
 * Fetches search results from the app-wide display service and passes each successful response to
 * the view that was last attached; failures are only logged. attachView must come before a result
 * arrives, otherwise the result is dropped.
 */
package com.zalrovex.Liner.ui.search_result

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

class SearchResultPresenter: SearchResultContract.Presenter {

    private var view: SearchResultContract.View? = null

    override fun attachView(view: SearchResultContract.View) {
        this.view = view
    }

    override fun getSearchResult(keyword: String, startOffset: Int, isMine: Int, premium: Int) {
        App.displayService.getSearchResult(keyword, startOffset, isMine, premium).bind()
                .subscribe({
                    view?.showScreen(it)
                }, {
                    it.networkErrorLog("Error: SearchResult")
                })
    }
}
