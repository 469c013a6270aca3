/*
 * Stores the view it is attached to; it holds no other state or behavior.
 */
package com.zalrovex.Liner.ui.hilighting_setting

class HighlightingSettingPresenter : HighlightingSettingContract.Presenter {

    private lateinit var view: HighlightingSettingContract.View

    override fun attachView(view: HighlightingSettingContract.View) {
        this.view = view
    }
}
