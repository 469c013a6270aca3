/*
 * Drives the account screen by calling App.displayService and forwarding each result to the
 * attached view. Login status fills the screen, a server logout success moves to the login screen,
 * and the desktop-link request shows a success or error toast. attachView must run before any
 * other method, because the view field is lateinit and every callback reads it.
 */
package com.zalrovex.Liner.ui.account

import android.util.Log
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.util.extension.bind

class AccountPresenter : AccountContract.Presenter {
    /**
     * Set only by attachView; a request made before that throws when its callback first touches
     * this field.
     */
    private lateinit var view: AccountContract.View

    override fun attachView(view: AccountContract.View) {
        this.view = view
    }

    override fun getUserInfo() {
        // bind() is applied before subscribe; on error only a fixed toast is shown and the cause
        // is not passed on.
        App.displayService.checkLogInStatus()
                .bind()
                .subscribe(
                        {
                            view.updateAccountScreenData(it)
                        },
                        {
                            view.showErrorToast("Can't get account information...")
                        }
                )
    }

    override fun logout() {
        Log.d("LDB21", "try server log out")
        App.displayService.logout()
                .bind()
                .subscribe(
                        {
                            Log.d("LDB21", "log out success - server")
                            // Only a server-side success moves to the login screen; on error the
                            // user stays on this screen.
                            view.moveToLoginScreen()
                        },
                        {
                            Log.d("LDB21", "log out error - server")
                            view.showErrorToast("Logout error")
                        }
                )
    }

    override fun sendDesktopVersionEmail(email: String) {
        App.displayService.sendDesktopDownloadLink(email)
                .bind()
                .subscribe(
                        {
                            // Case-sensitive exact match: any other status, or an error, shows the
                            // error toast.
                            if (it.status.equals("success"))
                                view.showToastMessage("Desktop version download link is sent to your email")
                            else view.showErrorToast("Can't send the desktop version download link...")
                        },
                        {
                            view.showErrorToast("Can't send the desktop version download link...")
                        }
                )
    }
}
