/*
 * Loads the folder list, then the first page of details for each folder, and hands every response,
 * titled with its folder name, to the view in one call once the last one arrives. The state for
 * one load lives in local variables captured by the Rx callbacks.
 */
package com.zalrovex.Liner.ui.highlight_root

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

import io.reactivex.Observable

class HighlightRootPresenter: HighlightRootContract.Presenter {
    private lateinit var view: HighlightRootContract.View

    /**
     * Page size sent with each detail request; timeStamp stays 0 because nothing in this class
     * changes it.
     */
    private val PAGE_LIMIT_COUNT = 10
    private var timeStamp: Long = 0

    override fun attachView(view: HighlightRootContract.View) {
        this.view = view
    }

    override fun getFolderInfo() {
        // 1-based position of the next response, used to pick its entry in titleList; this matches
        // only because concatWith keeps responses in folder order.
        var index = 1
        // Expected number of responses, set before any detail arrives; it stays null when items is
        // null, and with zero folders no response comes, so initViewPager is not called in either
        // case.
        var listSize: Int? = null;
        val pageInfoInFolderList = mutableListOf<FolderDetailResponse>()
        val titleList = mutableListOf<String>()

        // concatMapEager may subscribe inner streams early but still emits their items in source
        // order.
        App.displayService.getFolderList()
                .concatMapEager { folderInfo ->
                    folderInfo.items?.let {
                        listSize = it.size
                        for(item in it){
                            titleList.add(item.folderName)
                        }
                    }

                    // Chain the detail requests of all folders in order
                    var folderDetailRequests: Observable<FolderDetailResponse> ?= null
                    for (item in folderInfo.items.orEmpty()) {
                        if (folderDetailRequests == null) {
                            folderDetailRequests = getPageInfo(item)
                        } else {
                            folderDetailRequests = folderDetailRequests.concatWith(getPageInfo(item))
                        }
                    }
                    // With no folders there is no request, so the stream completes empty.
                    folderDetailRequests ?: Observable.empty()
                }
                .bind()
                .subscribe({ response ->
                    response.folderTitle = titleList[index - 1]
                    pageInfoInFolderList.add(response)
                    index += 1

                    listSize?.let {
                        // With 3 folders the first two responses only accumulate; the third makes
                        // the size 3, equal to listSize, and the full list goes to the view once.
                        if(it == pageInfoInFolderList.size){
                            view.initViewPager(pageInfoInFolderList)
                        }
                    }
                }, { error ->
                    networkErrorLog(error, "Error getFolderInfo()")
                })
    }

    /**
     * folderId!! throws when a folder has no id, and the exception ends the stream through the
     * error callback of getFolderInfo.
     */
    private fun getPageInfo(item: FolderItem): Observable<FolderDetailResponse> =
            App.displayService.getFolderDetail(item.folderId!!, PAGE_LIMIT_COUNT, timeStamp)
}
