/*
 * Defines the view and presenter pair for password reset. The presenter takes an email and answers
 * through one of three view outcomes: email sent, an error message, or a dialog naming the social
 * provider linked to that address.
 */
package com.zalrovex.Liner.ui.login.forgot_password

import com.zalrovex.Liner.base.BasePresenter

interface ForgotPasswordContract {

    enum class SocialMedia {
        FACEBOOK, TWITTER, GOOGLE
    }


    interface View {
        fun showEmailSentToast()
        fun showErrorToast(errorMessage: String)
        fun showUseSocialMediaLoginDialog(socialMediaType: SocialMedia)
    }

    interface Presenter : BasePresenter<View> {
        fun resetPassword(email: String)
    }
}
