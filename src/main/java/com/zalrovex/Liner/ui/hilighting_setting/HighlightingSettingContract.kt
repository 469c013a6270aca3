/*
 * Declares the view and presenter roles for the highlighting settings screen.
 */
package com.zalrovex.Liner.ui.hilighting_setting

import com.zalrovex.Liner.base.BasePresenter

interface HighlightingSettingContract {

    interface View {}

    interface Presenter : BasePresenter<View> {

    }
}
