/*
 * Declares the empty view type and the presenter bound to it through BasePresenter.
 */
package com.zalrovex.Liner.ui.highlight_root.highlight_content

import com.zalrovex.Liner.base.BasePresenter

interface HighlightContentContract {
    interface View
    interface Presenter : BasePresenter<View>
}
