/*
 * Presenter for the highlighting screen, and attachView only stores the given view.
 */
package com.zalrovex.Liner.ui.highlight_webview

class HighlightingPresenter : HighlightingContract.Presenter {
    private lateinit var view: HighlightingContract.View
    override fun attachView(view: HighlightingContract.View) {
        this.view = view
    }
}
