/*
 * Drives the home screen: it loads the folder list and the first page of saved highlights, merges
 * them with banner entries, and pushes the result to the attached view. Each network call goes
 * through bind and then subscribe, and every callback reports back through the view. attachView
 * must run first, because every callback uses the lateinit view. refreshCollection caches the
 * folder list in folderInfo, and loadMoreHighlight later reuses that cache to match each next
 * page. Deleting, undoing, saving a page and hiding a banner all end in another refreshCollection,
 * so the screen is rebuilt from the server each time.
 */
package com.zalrovex.Liner.ui.home

import android.content.Context
import android.util.Log
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.realmdb.RealmHelper
import com.zalrovex.Liner.util.ModelMatcher
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.networkErrorLog
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Holds the banner entries, the cached folder list and the view, and keeps them for as long as
 * this instance lives.
 */
class HomePresenter(val context: Context) : HomeContract.Presenter {
    private lateinit var view: HomeContract.View
    /**
     * Starts with both banners; the hide methods remove them and nothing adds them back, so a
     * hidden banner stays hidden until a new presenter is built.
     */
    private val contentList: MutableList<HighlightItem> = mutableListOf(HighlightItem(BaseItem.Section.WELCOME), HighlightItem(BaseItem.Section.GET_PC_VERSION))
    private var folderInfo: FolderInfoResponse? = null
    private var loginStatus: LogInStatusResponse? = null

    /**
     * Also publishes this instance through App.homePresenter, so other code can reach the
     * presenter that is currently attached.
     */
    override fun attachView(view: HomeContract.View) {
        this.view = view
        App.homePresenter = this
    }

    /**
     * Only a "success" status updates anything: it posts the event, updates the view, and stores
     * the response through RealmHelper. Any other status is ignored without a message, and only a
     * failed request shows the toast.
     */
    override fun checkLoginStatus() {
        bind(App.displayService.checkLogInStatus()).subscribe(
            { response ->
                if (response.status == "success") {
                    EventBus.getDefault().post(EventOnReceivedLoginResponse(response))
                    view.updateUserStatus(response)
                    // The id is passed on only when the response has one, so a null id leaves the
                    // view's current user id as it was.
                    response.id?.let { view.updateCurrentLoggedInUserId(it) }

                    val realmHelper = RealmHelper()
                    realmHelper.saveOrUpdateLogInStatus(response)
                }
            },
            { e ->
                val errMsg = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errMsg)
                networkErrorLog(e, "Error checkLogInStatus()")

            }
        )
    }

    /**
     * The four arguments go straight to postCollection as maxNum, updatedAt, pageType and status;
     * timestamp is the cursor returned by the previous refreshView or showMoreHighlight call.
     */
    override fun loadMoreHighlight(
        limit: Int,
        timestamp: Long,
        listType: Int,
        status: Int
    ) {
        view.showRefreshLayout()

        bind(
            App.displayService.postCollection(
                maxNum = limit,
                updatedAt = timestamp,
                pageType = listType,
                status = status
            )
        ).subscribe(
            { response ->
                if (response.status == "success") {
                    // Matching needs the folder list cached by an earlier successful
                    // refreshCollection; without it, a successful page is dropped and only the
                    // spinner is hidden.
                    if (folderInfo != null && folderInfo?.items != null && response.items != null) {
                        val filteredList =
                            ModelMatcher.matchingHighlightItemWithFolder(
                                folderInfo!!.items!!,
                                response.items!!
                            )
                        if (filteredList.isNotEmpty()) {
                            // The next cursor is the lastUpdateTime of the last matched item, so a
                            // page whose last item has none is not shown at all.
                            if (filteredList.last().lastUpdateTime != null)
                                view.showMoreHighlight(
                                    filteredList,
                                    filteredList.last().lastUpdateTime!!
                                )
                        }
                    }
                } else {
                    val errMsg = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errMsg)
                }

                // Runs for both success and non-success statuses, so the spinner stops whichever
                // branch was taken.
                view.hideRefreshLayout()
            },
            { e ->
                val errMsg = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errMsg)
                view.hideRefreshLayout()

                networkErrorLog(e, "Error postCollection()")
            }
        )
    }

    /**
     * Two requests run in sequence: first the folder list, then the first page of highlights.
     * Because the highlights need the folder list for matching, the second request starts only
     * inside the first one's success callback.
     */
    override fun refreshCollection(deletePageId: Int?, fromTutorial: Boolean) {
        Log.d("LDB21", "refresh collection - home presenter")
        view.showRefreshLayout()
        Log.d("LDB21", "after refresh layout")

        bind(App.displayService.getFolderList()).subscribe(
            { response ->
                if (response.status == "success") {
                    Log.d("LDB21", "get folder list success")
                    // Cached before the second request so that matching, and later
                    // loadMoreHighlight, can use it.
                    folderInfo = response
                    // Always asks for the first page with positional values: 20 items, updatedAt
                    // 0, and 0 for pageType and status.
                    bind(
                        App.displayService.postCollection(
                            20,
                            0,
                            0,
                            0
                        )
                    ).subscribe(
                        { response ->
                            if (response.status == "success") {
                                Log.d("LDB21", "post collection success")
                                if (folderInfo != null && folderInfo?.items != null && response.items != null) {
                                    // Built in display order. For example, with fromTutorial true
                                    // and both banners still present, it holds TUTORIAL_TOAST,
                                    // WELCOME, GET_PC_VERSION and then the matched posts.
                                    var filteredList = mutableListOf<HighlightItem>()
                                    if (fromTutorial) {
                                        filteredList.add(
                                            HighlightItem(
                                                BaseItem.Section.TUTORIAL_TOAST
                                            )
                                        )
                                    }
                                    filteredList.addAll(contentList)
                                    val postInfo =
                                        ModelMatcher.matchingHighlightItemWithFolder(
                                            folderInfo!!.items!!,
                                            response.items!!
                                        )
                                    filteredList.addAll(postInfo)

                                    // The list is shown only if its last entry has a
                                    // lastUpdateTime. Otherwise the whole home list becomes a
                                    // single NO_RESULT_HOME entry with cursor 0, and the highlight
                                    // tab is left untouched.
                                    if (filteredList.isNotEmpty() && filteredList.last().lastUpdateTime != null) {
                                        logs(
                                            "${filteredList.last().lastUpdateTime!!}",
                                            "最後のアイテム　最初に読み込んだときの最後"
                                        )
                                        Log.d("LDB21", "refresh view - home presenter")
                                        view.refreshView(
                                            filteredList,
                                            filteredList.last().lastUpdateTime!!
                                        )

                                        // The highlight tab is built from the same two responses
                                        // but through its own matcher, so its list and cursor are
                                        // separate from the home list's.
                                        var contentListForHighlight =
                                            ModelMatcher.getContentListForHighlightScreen(
                                                folderInfo!!.items!!,
                                                response.items!!
                                            )
                                        // The cursor stays 0 when the tab list is empty or its
                                        // last item has no time; in that case the list is replaced
                                        // by one NO_HIGHLIGHT entry.
                                        var updatedAt: Long = 0

                                        if (contentListForHighlight.isNotEmpty() && contentListForHighlight.last().lastUpdateTime != null)
                                            updatedAt =
                                                contentListForHighlight.last().lastUpdateTime!!
                                        else {
                                            contentListForHighlight = mutableListOf(
                                                HighlightItem(
                                                    BaseItem.Section.NO_HIGHLIGHT
                                                )
                                            )
                                        }

                                        view.refreshHighlightTab(
                                            contentListForHighlight,
                                            updatedAt
                                        )
                                    } else {
                                        Log.d("LDB21", "refresh view - home presenter")
                                        view.refreshView(
                                            mutableListOf(
                                                HighlightItem(
                                                    BaseItem.Section.NO_RESULT_HOME
                                                )
                                            ), 0
                                        )
                                    }
                                }

                                // Shown after any success status, even when the null checks above
                                // skipped rendering, so undo stays possible after a delete.
                                if (deletePageId != null) view.showUndoDeleteSnackbar(deletePageId)
                            } else {
                                Log.d("LDB21", "post collection error")
                                val errMsg = context.getString(R.string.something_went_wrong)
                                view.showErrorToast(errMsg)
                            }
                            Log.d("LDB21", "hide refresh layout - before")
                            view.hideRefreshLayout()
                            Log.d("LDB21", "hide refresh layout - after")
                        },
                        { e ->
                            Log.d("LDB21", "hide refresh layout - before")
                            view.hideRefreshLayout()
                            Log.d("LDB21", "hide refresh layout - after")
                            val errMsg = context.getString(R.string.something_went_wrong)
                            view.showErrorToast(errMsg)
                            networkErrorLog(e, "Error postCollection() ")
                        }
                    )

                    // Posted for every successful folder list, outside the second request's
                    // callbacks, so listeners receive it whether or not the highlight request
                    // later succeeds.
                    EventBus.getDefault().post(EventFetchedFolderInfo(response))
                } else {
                    Log.d("LDB21", "hide refresh layout - before")
                    view.hideRefreshLayout()
                    Log.d("LDB21", "hide refresh layout - after")
                    val errMsg = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errMsg)
                }
            },
            { e ->
                val errMsg = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errMsg)

                Log.d("LDB21", "hide refresh layout - before")
                view.hideRefreshLayout()
                Log.d("LDB21", "hide refresh layout - after")
            }
        )
    }

    /**
     * Moves the single page from type 0 to type 2. On success, the refresh is given the page id so
     * that the undo snackbar is offered.
     */
    override fun deleteHighlightedPage(pageId: Int) {
        bind(
            App.displayService.deleteHighlightedPage(
                idList = arrayListOf(pageId),
                fromType = 0,
                newType = 2
            )
        ).subscribe(
            { response ->
                if (response.status == "success") {
                    // The id fills deletePageId, which is what makes refreshCollection show the
                    // undo snackbar.
                    refreshCollection(pageId)
                } else {
                    val errMsg = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errMsg)
                }
            },
            { e ->
                val errMsg = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errMsg)

                networkErrorLog(e, "Error deleteHighlightedPage() ")
            }
        )
    }

    /**
     * Reverses deleteHighlightedPage by swapping the pair to go from type 2 back to 0, then
     * refreshes without a snackbar.
     */
    override fun undoDelete(pageId: Int) {
        bind(
            App.displayService.deleteHighlightedPage(
                idList = arrayListOf(pageId),
                fromType = 2,
                newType = 0
            )
        ).subscribe(
            { response ->
                if (response.status == "success") {
                    refreshCollection()
                } else {
                    val errMsg = context.getString(R.string.something_went_wrong)
                    view.showErrorToast(errMsg)
                }
            },
            { e ->
                val errMsg = context.getString(R.string.something_went_wrong)
                view.showErrorToast(errMsg)

                networkErrorLog(e, "Error deleteHighlightedPage() ")
            }
        )
    }

    /**
     * Gets the email from a fresh login status check instead of the cached one. A failed check
     * opens the login screen, and a null email does nothing.
     */
    override fun sendDesktopDownloadLink() {
        // Declared outside the callbacks so that the nested success callback can reuse the email
        // the first callback found.
        var email : String? = null
        bind(App.displayService.checkLogInStatus()).subscribe(
            { response ->
                email = response.email
                if (email != null) {
                    bind(
                        App.displayService.sendDesktopDownloadLink(email!!)
                    ).subscribe(
                        { response ->
                            // A refused request is told like a failed one, as in the account sheet.
                            if (response.status == "success") view.showSendDesktopDownloadLinkDialog(email!!)
                            else view.showErrorToast("Email sending error")
                            loginStatus?.email
                        },
                        { e ->
                            view.showErrorToast("Email sending error")
                        }
                    )
                }
            },
            {
                view.startLoginActivity()
            }
        )
    }

    /**
     * Removes the first GET_PC_VERSION entry, then rebuilds the screen so the banner disappears.
     */
    override fun hideSendDesktopDownloadLinkBanner() {
        for (item in contentList) {
            if (item.itemType == BaseItem.Section.GET_PC_VERSION) {
                contentList.remove(item)
                // Stopping right after the removal keeps the for loop from moving on over the
                // changed list, which would raise ConcurrentModificationException.
                break
            }
        }
        refreshCollection()
    }

    /**
     * Same pattern as the desktop banner, but for the WELCOME entry.
     */
    override fun hideWelcomeBanner() {
        for (item in contentList) {
            if (item.itemType == BaseItem.Section.WELCOME) {
                contentList.remove(item)
                break
            }
        }
        refreshCollection()
    }

    override fun savePage(url: String) {
        // Sent in Locale.toString form, for example "en_US" for US English.
        val locale = Locale.getDefault().toString()
        bind(
            App.displayService.savePage(
                url,
                "Android",
                locale,
                "0.2.0"
            )
        ).subscribe({ response ->
            if (response.status == "success") {
                // Only a "success" status triggers a refresh. Errors and other statuses leave the
                // list as it is; all but an already saved url show the error toast.
                refreshCollection()
            } else {
                if (response.reason == "duplicated url") {
                } else view.showErrorToast(context.getString(R.string.something_went_wrong))
            }
        }, { e ->
            view.showErrorToast(context.getString(R.string.something_went_wrong))
            networkErrorLog(e, "Error savePage()")
        })
    }

    /**
     * Reports the given version and discards both the response and any error, so a failure here
     * never reaches the user.
     */
    override fun postLinerVersion(version: String) {
        bind(App.displayService.postLinerVersion(version))
            .subscribe(
                { response ->
                },
                { e ->
                }
            )
    }

}
