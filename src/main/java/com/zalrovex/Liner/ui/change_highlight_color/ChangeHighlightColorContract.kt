/*
 * Declares empty view and presenter types for the highlight-color sheet.
 */
package com.zalrovex.Liner.ui.change_highlight_color

import com.zalrovex.Liner.base.BasePresenter

interface ChangeHighlightColorContract {
    interface View

    interface Presenter : BasePresenter<ChangeHighlightColorContract.View>
}
