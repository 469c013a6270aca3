/*
 * Runs the search screen by chaining network calls and reshaping their results for the view. A
 * first search fetches the folder list and keeps it in folderInfo before it requests search
 * results, because those items are matched against the folders. Load-more reuses that stored
 * folder list and the premium status, so getFirstVersion2SearchResult must run before
 * loadMoreVersion2SearchResult. Deleting a page starts a fresh first search with the stored
 * keyword and user. attachView must come before any other call, because reading the lateinit view
 * earlier throws UninitializedPropertyAccessException.
 */
package com.zalrovex.Liner.ui.search

import android.content.Context

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.realmdb.RealmHelper
import com.zalrovex.Liner.util.ModelMatcher
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

/**
 * In the code shown, context is used only to load the generic error string for toasts.
 */
class SearchPresenter(val context: Context) : SearchContract.Presenter {

    /**
     * Holds its initial value until a first search runs; deleteHighlightedPage reloads with it.
     */
    private var keyword: String = ""
    /**
     * Sent with every search request. It starts at 0 and changes only when a stored login status
     * carries a premium value, which is converted with toInt().
     */
    private var premiumStatus = 0
    private var userId: Int = 0
    /**
     * Folder list from the latest successful folder fetch. While it is null, a search response
     * adds nothing to the view.
     */
    private var folderInfo: FolderInfoResponse? = null

    private lateinit var view: SearchContract.View

    override fun attachView(view: SearchContract.View) {
        this.view = view
    }

    override fun getFirstVersion2SearchResult(
            keyword: String,
            startOffset: Int,
            isMine: Int,
            userId: Int,
            searchType: String,
            isDeleteCollection: Boolean
    ) {
        // Stored so a later delete can reload the same search for the same user.
        this.keyword = keyword
        this.userId = userId
        // Keep the previous premium status when no login status is stored
        RealmHelper().getLoginStatus(userId)?.premium?.let { premiumStatus = it.toInt() }

        // Every callback path below hides the spinner again.
        view.showRefreshLayout()
        App
                .displayService
                .getFolderList()
                .bind()
                .subscribe(
                        {
                            // A non-success folder status hides the spinner without a toast, and
                            // no search request is sent.
                            if (it.status.equals("success")) {
                                folderInfo = it

                                App.displayService.getVersion2SearchResult(
                                        keyword = keyword,
                                        startOffset = startOffset,
                                        isMine = isMine,
                                        premiumStatus = premiumStatus,
                                        searchType = "count"
                                )
                                        .bind()
                                        .subscribe(
                                                {

                                                    // Here `it` is the search response, which is why the
                                                    // folder response was saved in folderInfo first.
                                                    if (it.status.equals("success")) {

                                                        // If folderInfo or either item list is null, the
                                                        // view gets no result, but the deleted toast and the
                                                        // spinner handling below still run.
                                                        if (folderInfo != null) {
                                                            if (folderInfo!!.items != null && it.items != null) {
                                                                val merged = mutableListOf<HighlightItem>()

                                                                // Example: with totalCount 12 and three matched
                                                                // items, merged becomes [top space, count board
                                                                // built with 12, item1, item2, item3]. Without
                                                                // totalCount it holds only the three items.
                                                                if (it.totalCount != null) {
                                                                    merged.add(HighlightItem(BaseItem.Section.TOP_SPACE_FOR_SEARCH))
                                                                    merged.add(HighlightItem(BaseItem.Section.SEARCH_RESULT_COUNT_BOARD_PREMIUM_USER, it.totalCount!!))
                                                                }

                                                                merged.addAll(
                                                                        ModelMatcher
                                                                                .matchingHighlightItemWithFolder(folderInfo!!.items!!, it.items!!)
                                                                )

                                                                // The last element's lastUpdateTime becomes the
                                                                // timestamp for the view. If the list is empty or
                                                                // that time is null, a single no-result placeholder
                                                                // is shown instead, with count 0 and timestamp 0.
                                                                if (!merged.isEmpty() && merged.last().lastUpdateTime != null) {
                                                                    view.showFirstVersion2Result(merged,
                                                                            it.itemCount!!,
                                                                            merged.last().lastUpdateTime!!)
                                                                } else {
                                                                    view.showFirstVersion2Result(
                                                                            mutableListOf(HighlightItem(BaseItem.Section.NO_SEARCH_RESULT_PREMIUM)),
                                                                            0,
                                                                            0
                                                                    )
                                                                }
                                                            }
                                                        }

                                                        // True only for the reload that
                                                        // deleteHighlightedPage starts, so the toast follows
                                                        // the refreshed results.
                                                        if (isDeleteCollection) {
                                                            view.showDeletedToast()
                                                        }

                                                    } else {
                                                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                                                    }
                                                    view.hideRefreshLayout()
                                                },
                                                {
                                                    view.hideRefreshLayout()
                                                    view.showErrorToast(context.getString(R.string.something_went_wrong))

                                                    networkErrorLog(it, "Error getFirstSearchResult()")
                                                }
                                        )
                            } else {
                                view.hideRefreshLayout()
                            }
                        },
                        {
                            view.showErrorToast(context.getString(R.string.something_went_wrong))
                            view.hideRefreshLayout()
                        }
                )
    }

    /**
     * Fetches a further page from startOffset without fetching folders again. Unlike the first
     * search, it adds no top-space or count rows and has no placeholder. A page that is empty, or
     * whose last item lacks lastUpdateTime, leaves the view's list unchanged.
     */
    override fun loadMoreVersion2SearchResult(
            keyword: String,
            startOffset: Int,
            isMine: Int,
            userId: Int,
            searchType: String
    ) {

        view.showRefreshLayout()
        App
                .displayService
                .getVersion2SearchResult(
                        keyword = keyword,
                        startOffset = startOffset,
                        isMine = isMine,
                        premiumStatus = premiumStatus,
                        searchType = "count"
                )
                .bind()
                .subscribe(
                        {

                            if (it.status.equals("success")) {

                                // Depends on folderInfo from an earlier first search; without it
                                // the response is dropped silently.
                                if (folderInfo != null) {
                                    if (folderInfo!!.items != null && it.items != null) {
                                        val merged = mutableListOf<HighlightItem>()

                                        merged.addAll(
                                                ModelMatcher
                                                        .matchingHighlightItemWithFolder(folderInfo!!.items!!, it.items!!)
                                        )

                                        if (!merged.isEmpty() && merged.last().lastUpdateTime != null) {
                                            view.showMoreVersion2SearchResult(merged,
                                                    it.itemCount!!,
                                                    merged.last().lastUpdateTime!!)
                                        }
                                    }
                                }

                            } else {
                                view.showErrorToast(context.getString(R.string.something_went_wrong))
                            }
                            // Runs for both success and non-success statuses, after any result is
                            // delivered.
                            view.hideRefreshLayout()
                        },
                        {
                            view.hideRefreshLayout()
                            view.showErrorToast(context.getString(R.string.something_went_wrong))

                            networkErrorLog(it, "Error getFirstSearchResult()")
                        }
                )
    }

    /**
     * Wraps the single id in a list for the delete request. This method neither shows nor hides
     * the spinner; the reload it triggers does that.
     */
    override fun deleteHighlightedPage(pageId: Int) {
        val pageIds = arrayListOf(pageId)
        App.displayService
                .deleteHighlightedPage(pageIds, 0, 2)
                .bind()
                .subscribe(
                        {
                            if (it.status.equals("success")) {
                                // Restarts from offset 0 with isMine 1, and searchType falls back
                                // to the interface default.
                                getFirstVersion2SearchResult(keyword, 0, 1, userId, isDeleteCollection = true)
                            } else {
                                view.showErrorToast(context.getString(R.string.something_went_wrong))
                            }
                        },
                        {
                            view.showErrorToast(context.getString(R.string.something_went_wrong))

                            networkErrorLog(it, "Error deleteHighlightedPage() ")
                        }
                )
    }
}
