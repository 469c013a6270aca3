/*
 * Runs the forgotten-password flow as a chain of three service calls: it looks up how an email
 * address signed up, fetches a reset link for the email sign-up entry, then asks the service to
 * mail that link. If no email entry exists, the first listed sign-up method decides which
 * social-login dialog the view shows. Each call goes through bind and then subscribe with a
 * success and an error handler, and every error handler shows the same toast. Results reach the
 * screen only through the view set by attachView.
 */
package com.zalrovex.Liner.ui.login.forgot_password

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.util.extension.bind

class ForgotPasswordPresenter : ForgotPasswordContract.Presenter {

    /**
     * Null until attachView is called, and every view?. call does nothing while it is null.
     */
    private var view: ForgotPasswordContract.View? = null

    override fun attachView(view: ForgotPasswordContract.View) {
        this.view = view
    }

    override fun resetPassword(email: String) {
        bind(App.displayService.checkSignUpMethod(email))
                .subscribe(
                        { response ->
                            if (response.methods != null) {
                                var isSignedUpByEmail = false
                                var methodId: Int? = null
                                // The loop does not stop at the first match, so the last "email"
                                // entry wins. For example, with email entries of id 3 and then 7,
                                // methodId ends as 7.
                                for (method in response.methods!!) {

                                    // Exact, case-sensitive match, so a method named "Email" is
                                    // not treated as an email sign-up.
                                    if (method.method.equals("email")) {
                                        isSignedUpByEmail = true
                                        methodId = method.id
                                    }
                                }
                                if (isSignedUpByEmail) {

                                    // If the matched entry had a null id, no reset link is
                                    // requested and the view is not told anything.
                                    methodId?.let {
                                        getPasswordResetLink(it, email)
                                    }
                                } else {
                                    // Account was created through a social login; point the user there
                                    if (response.methods != null && response.methods!!.isNotEmpty()) {

                                        // Only the first entry is checked. A name other than the
                                        // three below shows no dialog.
                                        when (response.methods!![0].method) {

                                            "facebook" -> {
                                                view?.showUseSocialMediaLoginDialog(ForgotPasswordContract.SocialMedia.FACEBOOK)
                                            }

                                            "twitter" -> {
                                                view?.showUseSocialMediaLoginDialog(ForgotPasswordContract.SocialMedia.TWITTER)
                                            }

                                            "google" -> {
                                                view?.showUseSocialMediaLoginDialog(ForgotPasswordContract.SocialMedia.GOOGLE)
                                            }
                                        }
                                    }
                                }
                            }
                        },
                        {
                            // Any failure of the lookup ends up here, not only an unknown address.
                            view?.showErrorToast("Email address is not valid.")
                        }
                )

    }

    /**
     * The value passed in as userId is the id of the email sign-up entry found in resetPassword.
     */
    private fun getPasswordResetLink(userId: Int, email: String) {

        bind(App.displayService.getPasswordResetLink(userId))
                .subscribe(
                        { response ->

                            val passwordResetLink = "https://reset-link.example/p/${response.link}"
                            // The link is the fixed prefix followed by response.link, and only the
                            // finished URL is sent.
                            sendPasswordReset(email, passwordResetLink)
                        },
                        {
                            view?.showErrorToast("Email address is not valid.")
                        }
                )

    }

    /**
     * This is the last step of the chain. The view hears of success only after all three calls
     * have succeeded.
     */
    private fun sendPasswordReset(email: String, resetLink: String) {

        bind(App.displayService.sendPasswordReset(email, resetLink))
                .subscribe(
                        { response -> view?.showEmailSentToast() },
                        {
                            view?.showErrorToast("Email address is not valid.")
                        }
                )

    }

}
