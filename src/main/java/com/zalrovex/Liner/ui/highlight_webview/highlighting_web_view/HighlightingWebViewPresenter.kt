/*
 * Requests page info, page summaries, highlight counts and premium status from App.displayService
 * and sends highlight and comment updates, passing each result to the attached View. attachView
 * must be called before any request, because every success consumer reads the lateinit view. Each
 * request goes through bind() and is subscribed with one success consumer and one error consumer.
 * Errors are only logged or ignored, so the view is never told about a failure. A successful
 * highlight update and a page-info lookup by id also post EventBus events.
 */
package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import android.annotation.SuppressLint
import android.util.Log
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.model.page_info.PageInfoResponse
import com.zalrovex.Liner.model.page_summary.Item
import com.zalrovex.Liner.model.page_summary.PageSummaryResponse
import com.zalrovex.Liner.model.update_annotation.UpdateAnnotationResponse
import com.zalrovex.Liner.model.update_page_highlight.UpdatePageHighlightResponse
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.networkErrorLog
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Implementation of [HighlightingWebViewContract.Presenter].
 */
class HighlightingWebViewPresenter : HighlightingWebViewContract.Presenter {
    /**
     * Set only by attachView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var view: HighlightingWebViewContract.View

    override fun attachView(view: HighlightingWebViewContract.View) {
        this.view = view
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint is
     * suppressed on each request.
     */
    @SuppressLint("CheckResult")
    override fun getPageInfo(url: String?, pageId: Int?) {
        Log.d("LDB21", "get page info")
        // pageId wins over url: with pageId 7 and a url both given, only getPageInfoWithPageId(7)
        // runs.
        when {
            pageId != null -> {
                Log.d("LDB21", "using page id -$pageId")
                App.displayService.getPageInfoWithPageId(pageId).bind().subscribe(
                    Consumer<PageInfoResponse> { response ->
                        logs(response.toString(), "with id")
                        Log.d("LDB21", "success")
                        if (response.item != null) {
                            Log.d("LDB21", "item - ${response.item!!}")
                        } else {
                            Log.d("LDB21", "item is null")
                        }
                        view.onReceivePageInfo(response)
                        // Only the id branch posts EventPageInfo, and only when item is non-null,
                        // after the view has received the response.
                        response.item?.let { EventBus.getDefault().post(EventPageInfo(it)) }
                    }, Consumer {
                        Log.d("LDB21", "get page info error")
                    }
                )
            }
            url != null -> {
                Log.d("LDB21", "using url - $url")
                App.displayService.getPageInfoWithUrl(url, 0).bind().subscribe(
                    Consumer<PageInfoResponse> { response ->
                        logs(response.toString(), "with url")
                        Log.d("LDB21", "success")
                        if (response.item != null) {
                            Log.d("LDB21", "item - ${response.item!!}")
                        } else {
                            Log.d("LDB21", "item is null")
                        }
                        // The url branch hands the response to the view but posts no event.
                        view.onReceivePageInfo(response)
                    }, Consumer {
                        Log.d("LDB21", "get page info error")
                    }
                )
            }
            else -> {
                Log.d("LDB21", "page id and url are both null")
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun getPageSummary(url: String, status: Int) {
        Log.d("LDB21", "get page summary")

        App.displayService.getPageSummary(url, status).bind().subscribe(
            Consumer<PageSummaryResponse> { response ->
                if (response.items != null && response.items!!.isNotEmpty()) {
                    Log.d("LDB21", "items - ${response.items!!}")
                    view.onReceivePageSummary(response)
                } else {
                    Log.d("LDB21", "items is empty")
                    // A null or empty list is replaced by one Item(true), so the view always
                    // receives at least one item.
                    view.onReceivePageSummary(PageSummaryResponse(items = listOf(Item(true))))
                }
            }, Consumer {
                // The error consumer only logs; the view receives no summary.
                Log.d("LDB21", "summary items is null or empty")
            }
        )
    }

    @SuppressLint("CheckResult")
    override fun updatePageHighlight(pageId: Int, styleItems: String) {
        Log.d("LDB21", "update page highlight")
        Log.d("LDB21", "page_id - $pageId")
        Log.d("LDB21", "style_items - $styleItems")

        App.displayService.updatePageHighlight(pageId, styleItems).bind().subscribe(
            Consumer<UpdatePageHighlightResponse> {
                Log.d("LDB21", "update page highlight success")
                // The event is posted before the view is asked to refresh its summary.
                EventBus.getDefault().post(EventHighlightUpdated())
                view.updatePageSummary()
            }, Consumer {
                Log.d("LDB21", "update page highlight server error")
            }
        )
    }

    @SuppressLint("CheckResult")
    override fun updateComment(url: String, styleItemId: String, comment: String) {
        App.displayService.updateComment(url, styleItemId, comment).bind().subscribe(
            Consumer<UpdateAnnotationResponse> {
                // The view refreshes its variables only after the server accepts the comment; a
                // failure leaves it unchanged.
                view.updateLocalAndServerVariable()
            }, Consumer {
                // errors are ignored
            }
        )
    }

    /**
     * Counts the style items saved for the page; without a pageId nothing is asked.
     */
    @SuppressLint("CheckResult")
    override fun getHighlightCount(pageId: Int?) {
        if (pageId == null) return
        // The count is the number of entries Util.getDecodedStyleData decodes from styleItems; for
        // example, three decoded entries show "3", and a missing item or styleItems shows "0".
        App.displayService.getPageInfoWithPageId(pageId).bind().subscribe(
            Consumer<PageInfoResponse> { response ->
                view.showHighlightCount((response.item?.styleItems?.let { Util.getDecodedStyleData(it).size } ?: 0).toString())
            }, Consumer {
                networkErrorLog(it, "Error getHighlightCount()")
            }
        )
    }

    @SuppressLint("CheckResult")
    override fun checkPremiumUser() {
        // The premium flag reaches the view only when status equals "success", and in that case
        // premium must be non-null.
        App.displayService.checkLogInStatus().bind().subscribe(
            Consumer<LogInStatusResponse> { response ->
                if (response.status == "success") view.updatePremiumStatus(response.premium!!)
            }, Consumer {
                networkErrorLog(it, "Error checkLoginStatus()")
            }
        )
    }
}
