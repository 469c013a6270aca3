/*
 * Defines the contract for password changes: the presenter submits the old and new passwords, and
 * the view reports the result as a toast.
 */
package com.zalrovex.Liner.ui.edit_password

import com.zalrovex.Liner.base.BasePresenter

interface EditPasswordContract {
    interface View {
        fun showUpdatePasswordErrorToast(message: String)
        fun showUpdatePasswordSuccessedToast()
    }

    interface Presenter : BasePresenter<View> {
        fun updatePassword(name: String, oldPassword: String, newPassword: String)
    }
}
