/*
 * Declares the link between the profile editing view and its presenter: the presenter takes name,
 * email and photo updates, and the view shows toast messages.
 */
package com.zalrovex.Liner.ui.edit_profile

import com.zalrovex.Liner.base.BasePresenter

import okhttp3.MultipartBody

interface EditProfileContract {

    interface View {
        fun showToastMessage(message: String)
        fun showErrorToast(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun updateUserName(userName: String)
        fun updateEmail(email: String)
        fun updatePhoto(body: MultipartBody.Part)
    }

}
