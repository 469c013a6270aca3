/*
 * Sets out the calls between the email sign-in screen and its presenter, in both directions.
 */
package com.zalrovex.Liner.ui.login.login

import android.widget.ProgressBar
import com.zalrovex.Liner.base.BasePresenter

interface LoginContract {

    interface View {
        fun showToast(message: String)
        fun onSignInSuccessed()
    }

    interface Presenter: BasePresenter<View> {
        fun signIn(email: String, password: String)
        fun setProgressBar(pv: ProgressBar)
    }
}
