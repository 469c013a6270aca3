/*
 * Runs a highlight list screen by loading the folder list, fetching pages of collection items,
 * merging the two through ModelMatcher and handing the merged list to the attached view. Each
 * operation calls App.displayService, applies bind() before subscribing, and reports failures as
 * one generic error toast. attachView must run first, because view is lateinit and most callbacks
 * use it. refreshContent stores the folder response and then asks for the first page, while
 * loadMoreContent reuses that stored folder response. Color changes and deletions announce success
 * by posting EventRefreshHomeScreen rather than by updating the view.
 */
package com.zalrovex.Liner.ui.no_color_filter_highlights

import android.content.Context
import android.util.Log

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.ui.home.EventRefreshHomeScreen
import com.zalrovex.Liner.util.ModelMatcher
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

import org.greenrobot.eventbus.EventBus

class NoColorFilterHighlightsPresenter(val context: Context): NoColorFilterHighlightsContract.Presenter {
    /**
     * Set only by attachView; any callback that reaches the view before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: NoColorFilterHighlightsContract.View

    /**
     * Holds the last folder list whose status was "success" and stays null until one arrives; both
     * list builders need it to match collection items.
     */
    private var folderInfo: FolderInfoResponse? = null

    override fun attachView(view: NoColorFilterHighlightsContract.View) {
        this.view = view
    }

    override fun getFolderList() {
        // Only caches the response. A status other than "success" is dropped without feedback and
        // keeps any earlier folderInfo.
        App.displayService.getFolderList().bind().subscribe(fun (response) {
            if (response.status == "success") {
                folderInfo = response
            }
        }, fun (error) {
            val errorStr = context.getString(R.string.something_went_wrong)
            view.showErrorToast(errorStr)
            networkErrorLog(error, "Error getFolderList()")
        })
    }

    override fun changeHighlightColor(item: HighlightItem, color: String) {
        Log.d("LDB21", "change highlight color")
        // If either id is null, no request is sent and the user gets no message.
        if (item.id != null && item.styleItemIdChild != null) {
            // Shares one endpoint with deleteHighlight: here the last argument is 0 and the chosen
            // color is sent, while deletion passes 1 and an empty color.
            App.displayService.changeOrDeleteHighlight(
                item.id!!,
                item.styleItemIdChild!!,
                color,
                0
            ).bind().subscribe(fun(response) {
                if (response.status == "success") {
                    // Only the event is posted. This presenter does not reload its own list, so
                    // the change shows once a subscriber to the event refreshes.
                    EventBus.getDefault().post(EventRefreshHomeScreen())
                } else {
                    val errorStr = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errorStr)
                }
            }, fun(error) {
                val errorStr = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errorStr)
            })
        }
    }

    override fun deleteHighlight(item: HighlightItem) {
        Log.d("LDB21", "delete highlight")
        if (item.id != null && item.styleItemIdChild != null) {
            App.displayService.changeOrDeleteHighlight(
                item.id!!,
                item.styleItemIdChild!!,
                "",
                1
            ).bind().subscribe(fun(response) {
                if (response.status == "success") {
                    EventBus.getDefault().post(EventRefreshHomeScreen())
                } else {
                    val errorStr = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errorStr)
                }
            }, fun(error) {
                val errorStr = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errorStr)
            })
        }
    }

    override fun updateComment(item: HighlightItem, newComment: String) {
        // Keys the comment by url, not id. A successful update leaves the view unchanged.
        if (item.url != null && item.styleItemIdChild != null) {
            App.displayService.updateComment(
                item.url!!,
                item.styleItemIdChild!!,
                newComment
            ).bind().subscribe(fun(response) {
                if (response.status != "success") {
                    val errorStr = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errorStr)
                }
            }, fun(error) {
                val errorStr = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errorStr)
            })
        }
    }

    override fun refreshContent() {
        view.showRefreshLayout()
        // Chains two requests: the folder list, then the first page of 20 items with timestamp,
        // listType and status all 0.
        App.displayService.getFolderList().bind().subscribe(fun (response) {
            if (response.status == "success") {
                folderInfo = response
                App.displayService.postCollection(20, 0, 0, 0).bind().subscribe(fun (response) {
                    if (response.status == "success") {
                        // If any of the three item lists is null, nothing is shown, but the
                        // spinner is still hidden below.
                        if (folderInfo != null && folderInfo!!.items != null && response.items != null) {
                            val refreshedEntryContent = ModelMatcher.getContentListForHighlightScreen(folderInfo!!.items!!, response.items!!)
                            // The last item's lastUpdateTime becomes the paging cursor. For
                            // example, three matched items whose last has time 1500 give
                            // refreshView(list, 1500). An empty result, or a last item with no
                            // time, shows one NO_HIGHLIGHT placeholder with cursor 0.
                            if (refreshedEntryContent.isNotEmpty() && refreshedEntryContent.last().lastUpdateTime != null) {
                                view.refreshView(refreshedEntryContent, refreshedEntryContent.last().lastUpdateTime!!)
                            } else {
                                val noHighlight = HighlightItem(itemType = BaseItem.Section.NO_HIGHLIGHT)
                                view.refreshView(mutableListOf(noHighlight), 0)
                            }
                        }
                    } else {
                        val errorStr = context.getString(R.string.something_went_wrong)
                        view.showErrorToast(errorStr)
                    }
                    // Runs for both success and non-success status, so the spinner always stops
                    // once the second request answers.
                    view.hideRefreshLayout()
                }, fun (error) {
                    view.hideRefreshLayout()
                    val errorStr = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errorStr)
                    networkErrorLog(error, "Error postCollection()")
                })
            } else {
                // The second request is never made here, so the spinner must be stopped on this
                // path.
                view.hideRefreshLayout()
                val errorStr = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errorStr)
            }
        }, fun (error) {
            val errorStr = context.getString(R.string.something_went_wrong)
            view.showErrorToast(errorStr)
            networkErrorLog(error, "Error getFolderList()")
            view.hideRefreshLayout()
        })
    }

    /**
     * Appends a page that starts at the cursor the caller got from refreshView or showMoreContent.
     * An empty page, or one whose last item has no time, appends nothing and shows no placeholder.
     */
    override fun loadMoreContent(limit: Int, timestamp: Long, listType: Int, status: Int) {
        view.showRefreshLayout()
        App.displayService.postCollection(limit, timestamp, listType, status).bind().subscribe(fun (response) {
            if (response.status == "success") {
                // Nothing is appended unless an earlier folder list request has filled folderInfo.
                if (folderInfo != null && folderInfo!!.items != null && response.items != null) {
                    val refreshedEntryContent = ModelMatcher.getContentListForHighlightScreen(folderInfo!!.items!!, response.items!!)
                    if (refreshedEntryContent.isNotEmpty() && refreshedEntryContent.last().lastUpdateTime != null) {
                        view.showMoreContent(refreshedEntryContent, refreshedEntryContent.last().lastUpdateTime!!)
                    }
                }
            } else {
                val errorStr = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errorStr)
            }
            view.hideRefreshLayout()
        }, fun (error) {
            val errorStr = context.getString(R.string.something_went_wrong)
            view.showErrorToast(errorStr)
            networkErrorLog(error, "Error postCollection()")
            view.hideRefreshLayout()
        })
    }
}
