/*
 * Defines the sign-up screen's contract: the presenter takes email, password and name, and the
 * view offers toast, progress, success and error callbacks.
 */
package com.zalrovex.Liner.ui.login.signup

import com.zalrovex.Liner.base.BasePresenter

interface SignUpContract {
    interface View {
        fun showToast(message: String)
        fun showRefreshLayout()
        fun hideRefreshLayout()
        fun onSignUpSuccessed()
        fun showSignUpError(message: String)
    }

    interface Presenter : BasePresenter<SignUpContract.View> {
        fun signUpWithEmail(email: String, passwd: String, name: String)
    }
}
