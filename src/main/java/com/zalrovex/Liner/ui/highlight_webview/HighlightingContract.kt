/*
 * Declares the empty view and the presenter bound to it for highlighting.
 */
package com.zalrovex.Liner.ui.highlight_webview

import com.zalrovex.Liner.base.BasePresenter

interface HighlightingContract {
    interface View
    interface Presenter : BasePresenter<View>
}
