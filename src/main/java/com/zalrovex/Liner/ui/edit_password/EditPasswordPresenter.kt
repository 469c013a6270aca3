/*
 * Sends a password change through App.displayService and turns the result into calls on the view.
 * A "success" status shows the success toast, any other status shows the server message if there
 * is one, and a failed request shows "Error".
 */
package com.zalrovex.Liner.ui.edit_password

import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.util.extension.bind

class EditPasswordPresenter : EditPasswordContract.Presenter {
    /**
     * Stays null until attachView is called; the ?. calls then do nothing.
     */
    private var view: EditPasswordContract.View? = null

    override fun attachView(view: EditPasswordContract.View) {
        this.view = view
    }

    override fun updatePassword(name: String, oldPassword: String, newPassword: String) {
        App.displayService.updateUserPassword(name, oldPassword, newPassword)
            .bind()
            .subscribe({
                // Success
                if ("success" == it.status) {
                    view?.showUpdatePasswordSuccessedToast()
                } else {
                    // When the message is null, the user sees nothing.
                    it.message?.let { error ->
                        view?.showUpdatePasswordErrorToast(error)
                    }
                }
            }, {
                // Error
                view?.showUpdatePasswordErrorToast("Error")
            })
    }
}
