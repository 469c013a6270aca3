/*
 * Holds the attached view and does nothing else; the view stays null until attachView runs.
 */
package com.zalrovex.Liner.ui.change_highlight_color

class ChangeHighlightColorPresenter : ChangeHighlightColorContract.Presenter {
    private var view: ChangeHighlightColorContract.View? = null

    override fun attachView(view: ChangeHighlightColorContract.View) {
        this.view = view
    }
}
