/*
 * Registers a user, then signs in with the same email and password, then checks login status,
 * nesting each call in the previous one's success branch. Only when all three responses report
 * status "success" does the view get onSignUpSuccessed. Any other status or any error hides the
 * refresh layout and shows the same generic toast. The view must be attached before
 * signUpWithEmail runs.
 */
package com.zalrovex.Liner.ui.login.signup

import android.content.Context
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.model.sign_in_with_email.SignInWithEmailResponse
import com.zalrovex.Liner.model.sign_up.SignUpResponse
import com.zalrovex.Liner.util.extension.bind

class SignUpPresenter(val context: Context) : SignUpContract.Presenter {

    /**
     * Declared lateinit, so calling signUpWithEmail before attachView throws
     * UninitializedPropertyAccessException at the first view access.
     */
    private lateinit var view: SignUpContract.View

    override fun attachView(view: SignUpContract.View) {
        this.view = view
    }

    override fun signUpWithEmail(email: String, passwd: String, name: String) {
        // The indicator shown here is hidden on every exit below: each failed status, each error
        // callback and the final status response.
        view.showRefreshLayout()
        App.displayService.signUpWithEmail(email, passwd, name)
            .bind()
            .subscribe({ response: SignUpResponse ->
                if (response.status == "success") {
                    // Reuses the credentials just registered; the name is only needed for sign-up.
                    App.displayService.signInWithEmail(email, passwd)
                        .bind()
                        .subscribe({ response: SignInWithEmailResponse ->
                            if (response.status == "success") {
                                // The login status check is the last gate, so a completed sign-up
                                // and sign-in still end in a toast if it fails.
                                App.displayService.checkLogInStatus()
                                    .bind()
                                    .subscribe({ response: LogInStatusResponse ->
                                        view.hideRefreshLayout()
                                        if (response.status == "success") {
                                            view.onSignUpSuccessed()
                                        } else view.showToast(context.resources.getString(R.string.something_went_wrong))
                                    }, { error ->
                                        view.hideRefreshLayout()
                                        view.showToast(context.resources.getString(R.string.something_went_wrong))
                                    })
                            } else {
                                view.hideRefreshLayout()
                                view.showToast(context.resources.getString(R.string.something_went_wrong))
                            }
                        }, {
                            view.hideRefreshLayout()
                            view.showToast(context.resources.getString(R.string.something_went_wrong))
                        })
                } else {
                    view.hideRefreshLayout()
                    view.showToast(context.resources.getString(R.string.something_went_wrong))
                }
            }, {
                view.hideRefreshLayout()
                view.showToast(context.resources.getString(R.string.something_went_wrong))
            })
    }
}
