/*
 * Pairs a presenter, bound to its view through BasePresenter, with a view declaring no callbacks.
 */
package com.zalrovex.Liner.ui.login.welcome

import com.zalrovex.Liner.base.BasePresenter

interface WelcomeContract {
    interface Presenter: BasePresenter<View>
    interface View
}
