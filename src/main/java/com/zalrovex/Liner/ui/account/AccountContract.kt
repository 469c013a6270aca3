/*
 * Defines the account screen's view and presenter: the presenter fetches login status, logs out or
 * emails a desktop link, and reports each result through the view's callbacks.
 */
package com.zalrovex.Liner.ui.account

import com.zalrovex.Liner.base.BasePresenter
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

interface AccountContract {
    interface View {
        fun updateAccountScreenData(logInStatusResponse: LogInStatusResponse)
        fun showToastMessage(message: String)
        fun moveToLoginScreen()
        fun showErrorToast(message: String)
    }

    interface Presenter : BasePresenter<AccountContract.View> {
        fun getUserInfo()
        fun logout()
        fun sendDesktopVersionEmail(email: String)
    }
}
