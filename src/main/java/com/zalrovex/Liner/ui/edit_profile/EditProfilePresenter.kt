/*
 * Sends profile edits for the user name, email and photo to App.displayService and turns each
 * reply into a toast on the attached view. Name and email go through subscribed streams: a status
 * of "success" shows a fixed confirmation, and any other status or a stream error shows the
 * generic failure string. The photo goes through a Retrofit Callback that follows the same rule.
 * attachView must run before any reply arrives, because every callback writes to view.
 */
package com.zalrovex.Liner.ui.edit_profile

import android.content.Context

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.model.update_user_photo.UpdateUserPhotoResponse
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.networkErrorLog

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfilePresenter(val context: Context): EditProfileContract.Presenter {

    /**
     * Set by attachView; a callback that fires before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: EditProfileContract.View

    override fun attachView(view: EditProfileContract.View) {
        this.view = view
    }

    override fun updateUserName(userName: String) {
        App.displayService.updateUserName(userName)
                .bind()
                .subscribe({
                    val status = it.status
                    // Only the exact string "success" counts, so "error", any other value or a
                    // null status all end in the generic failure toast.
                    if (status == "success") {
                        view.showToastMessage("Successfully updated user name.")
                    }else if (status == "error"){
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    } else {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }
                }, {
                    // Failures of the request itself land here rather than in the status branches
                    // above.
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                    networkErrorLog(it, "Error checkLogInStatus()")
                })
    }

    override fun updateEmail(email: String) {
        App.displayService.updateUserEmail(email)
                .bind()
                .subscribe({
                    val status = it.status
                    if (status == "success") {
                        view.showToastMessage("Successfully updated email.")
                    } else if (status == "failed") {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    } else {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }
                }, {
                    view.showErrorToast(context.getString(R.string.something_went_wrong))
                })
    }

    override fun updatePhoto(body: MultipartBody.Part) {
        App.displayService
                .updateUserPhoto(body)
                .enqueue(object : Callback<UpdateUserPhotoResponse> {
                    override fun onFailure(call: Call<UpdateUserPhotoResponse>?, t: Throwable?) {
                        view.showErrorToast(context.getString(R.string.something_went_wrong))
                    }

                    override fun onResponse(call: Call<UpdateUserPhotoResponse>?, response: Response<UpdateUserPhotoResponse>?) {
                        // The ?. chain makes a null response or a missing body compare unequal to
                        // "success", so an HTTP error reply without a parsed body also shows the
                        // failure toast.
                        if (response?.body()?.status == "success") {
                            view.showToastMessage("Successfully updated profile photo.")
                        } else {
                            view.showErrorToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                })
    }

}
