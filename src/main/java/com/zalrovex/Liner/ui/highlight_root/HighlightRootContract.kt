/*
 * Pairs the highlight-root view, which receives per-folder detail responses for its pages, with a
 * presenter that fetches them.
 */
package com.zalrovex.Liner.ui.highlight_root

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse

interface HighlightRootContract {
    interface View {
        fun initViewPager(pageInfoInFolderResponseList : List<FolderDetailResponse>)
    }

    interface Presenter: BasePresenter<View> {
        fun getFolderInfo()
    }
}
