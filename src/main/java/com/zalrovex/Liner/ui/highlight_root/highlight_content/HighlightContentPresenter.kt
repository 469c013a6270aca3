/*
 * Presenter for the highlight-content screen, which only stores the view attached to it.
 */
package com.zalrovex.Liner.ui.highlight_root.highlight_content

class HighlightContentPresenter : HighlightContentContract.Presenter {
    private lateinit var view: HighlightContentContract.View
    override fun attachView(view: HighlightContentContract.View) {
        this.view = view
    }
}
