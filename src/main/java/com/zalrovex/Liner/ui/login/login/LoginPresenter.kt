/*
 * Signs a user in by chaining two remote calls: an email/password sign-in, then a login-status
 * check that runs only when the first reply's status equals "success". The progress bar is shown
 * at the start and hidden on every outcome. Only a second "success" reaches
 * view.onSignInSuccessed; any other status or any error shows the login_failed toast instead.
 */
package com.zalrovex.Liner.ui.login.login

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.util.extension.bind

class LoginPresenter(val context: Context) : LoginContract.Presenter {

    /**
     * Both fields are lateinit, so calling signIn before attachView and setProgressBar throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view : LoginContract.View
    private lateinit var progressBar: ProgressBar

    override fun attachView(view: LoginContract.View) {
        this.view =view
    }

    override fun setProgressBar(pb: ProgressBar) {
        progressBar = pb
    }

    override fun signIn(email: String, password: String) {
        progressBar.visibility = View.VISIBLE
        App.displayService.signInWithEmail(email,password)
            .bind()
            .subscribe({ response ->
                if (response.status.equals("success")) {
                    // The progress bar stays visible through the first reply so that it covers
                    // both requests. On this path it is hidden only inside the inner handlers.
                    App.displayService.checkLogInStatus()
                        .bind()
                        .subscribe({response ->
                            progressBar.visibility = View.GONE
                            if(response.status.equals("success")) {
                                view.onSignInSuccessed()
                            } else  {
                                view.showToast(context.getResources().getString(R.string.login_failed))
                            }
                        },{t ->
                            progressBar.visibility = View.GONE
                            view.showToast(context.getResources().getString(R.string.login_failed))
                        })
                } else {
                    progressBar.visibility = View.GONE
                    view.showToast(context.getResources().getString(R.string.login_failed))
                }
            },{t ->
                progressBar.visibility = View.GONE
                view.showToast(context.getResources().getString(R.string.login_failed))
            })

    }

}
