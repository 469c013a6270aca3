/*
 * Lets a signed-in user edit their email, name and profile photo, starting from a
 * LogInStatusResponse passed in the fragment arguments. The view is filled from that response. The
 * done button stays disabled until the edit-text validator reports a pass through
 * onPassedValidation or a new photo is picked. Picking a photo first goes through a
 * PermissionsDispatcher storage-permission check, then the system image picker, and the result is
 * scaled and previewed in onActivityResult. On done, only changed fields go to the presenter, and
 * the photo goes as a multipart file part; the presenter reports back through showToastMessage or
 * showErrorToast.
 */
package com.zalrovex.Liner.ui.edit_profile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.util.InputUtil.EditProfileEditTextsUtil
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.requireView

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

import kotlinx.android.synthetic.main.fragment_edit_profile.view.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * Makes PermissionsDispatcher generate pickFileWithPermissionCheck and the two-argument
 * onRequestPermissionsResult from the annotated methods below.
 */
@RuntimePermissions
class EditProfileFragment : Fragment(),
    EditProfileContract.View,
    EditProfileEditTextsUtil.OnResultChange {

    /**
     * Set on each successful picker result; while non-null it keeps the done button enabled and
     * makes a done click upload the photo.
     */
    private var imageUri: Uri? = null
    private lateinit var v: View

    private val REQUEST_LOAD_IMG = 1001
    private val PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2001

    private lateinit var presenter: EditProfileContract.Presenter

    companion object {
        val TAG = "EditProfileFragment"
        val ARG_LOGIN_STATUS = "login_status"

        /**
         * Stores the login status as a Serializable argument so onCreate can read it back,
         * including after the fragment is recreated.
         */
        fun newInstance(loginStatus: LogInStatusResponse): EditProfileFragment {
            val fragment = EditProfileFragment()
            val args = Bundle()
            args.putSerializable(ARG_LOGIN_STATUS, loginStatus)
            fragment.arguments = args
            return fragment
        }
    }

    private var loginStatus: LogInStatusResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // context!! requires the fragment to be attached; the presenter is attached to this view
        // before onViewCreated runs any setup that calls it.
        presenter = EditProfilePresenter(context!!)
        presenter.attachView(this)

        arguments?.run {
            // Stays null without arguments; the fields then start empty and every done click
            // treats both fields as changed, since null never equals the field text.
            loginStatus = getSerializable(ARG_LOGIN_STATUS) as LogInStatusResponse?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        v = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUserInfo runs before setupDoneButton, so the fields already hold the stored values
        // when validateInputs first checks them.
        setupEditTextsUnderLineColor()
        setupEditTextEmail()
        setupUserInfo()
        setupUserThumbnailPicker()
        setupDoneButton()
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.ACCOUNT, AnalyticsConst.EDIT_PROFILE)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Delegates to the generated permissions dispatcher extension
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful REQUEST_LOAD_IMG result is decoded; a cancelled pick falls to the else
        // branch, and any other request code, such as 4 from the settings screen, is ignored.
        if (requestCode == REQUEST_LOAD_IMG && resultCode == Activity.RESULT_OK) {
            try {
                imageUri = data?.data
                var imageStream: InputStream? = null
                activity?.contentResolver?.let { imageStream = it.openInputStream(imageUri) }
                // use closes the stream once decoding finishes, even if decoding throws.
                val selectedImage = imageStream.use { BitmapFactory.decodeStream(it) }
                // Scales to a fixed width of 200 and keeps the aspect ratio with integer math: a
                // 1000 by 1500 image gives 1500 * 200 / 1000 = 300.
                val newHeight = selectedImage.height * 200 / selectedImage.width
                val scaledBitmap = Bitmap.createScaledBitmap(selectedImage,
                    200, newHeight, true)
                requireView().iv_user_thumbnail.setImageBitmap(scaledBitmap)
                // A picked photo alone enables done, even if the text fields have not passed
                // validation.
                requireView().tv_user_initial_letter?.visibility = View.GONE
                context?.let {
                    requireView().rl_done.setBackgroundColor(
                        ContextCompat.getColor(it, R.color.button_background))
                }
                requireView().rl_done.isClickable = true
                requireView().rl_done.isFocusable = true
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                if (context != null) {
                    Toast.makeText(context, "Something went wrong",
                        Toast.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == REQUEST_LOAD_IMG) {
            context?.run {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show()
            }
        }
    }

    // Resolves a content URI to a file path through the media store data column
    private fun getRealPathFromURIPath(contentURI: Uri, activity: Activity): String? {
        val cursor = activity.contentResolver.query(contentURI, null, null, null, null)
        // With no cursor the URI's own path is returned. With a cursor, the data column is read
        // from the first row, and null is returned when that column is missing or not a string,
        // which updatePhoto turns into an error toast.
        return if (cursor == null) {
            contentURI.path
        } else cursor.use {
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            if (idx >= 0 && cursor.getType(idx) == Cursor.FIELD_TYPE_STRING) {
                cursor.getString(idx)
            } else {
                null
            }
        }
    }

    private fun setupDoneButton() {
        // Done starts disabled; onPassedValidation or a picked photo enables it.
        requireView().rl_done.setBackgroundColor(
            resources.getColor(R.color.button_background_disable))
        requireView().rl_done.isClickable = false
        requireView().rl_done.isFocusable = false

        val editProfileEditTextsUtil = EditProfileEditTextsUtil(
            this,
            requireView().et_email,
            requireView().et_user_name)
        // The util gets this fragment as its OnResultChange listener, whose two callbacks set the
        // button state for the prefilled fields.
        editProfileEditTextsUtil.validateInputs()

        requireView().rl_done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                val originalEmail = loginStatus?.email
                if (originalEmail != requireView().et_email.text.toString()) {
                    presenter.updateEmail(requireView().et_email.text.toString())
                }
                val originalName = loginStatus?.name
                if (originalName != requireView().et_user_name.text.toString()) {
                    presenter.updateUserName(requireView().et_user_name.text.toString())
                }
                if (imageUri != null) {
                    updatePhoto()
                }

                // The keyboard is hidden after all updates have been dispatched.
                activity?.run {
                    Util.hideKeyboard(this)
                }
            }
        })
    }

    private fun updatePhoto() {
        imageUri?.run {
            // Document and cloud providers give no file path; the photo is then not sent.
            val imagePath = getRealPathFromURIPath(this, activity!!)
                ?: return showErrorToast(getString(R.string.something_went_wrong))
            val file = File(imagePath)

            // The part is sent under the form field name file, with the local file's name as the
            // filename.
            val requestFile = RequestBody.create(
                okhttp3.MediaType.parse("multipart/form-data"), file);
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile);
            presenter.updatePhoto(body)
        }
    }

    private fun setupUserInfo() {
        // Shows the first two characters of the name as a placeholder until the photo loads, e.g.
        // Jo for John; a null name leaves the text empty.
        requireView().tv_user_initial_letter.text = loginStatus?.name?.take(2)
        requireView().et_user_name.setText(loginStatus?.name)
        requireView().et_email.setText(loginStatus?.email)

        Glide.with(context?.applicationContext)
            .load(loginStatus?.photoUrl)
            .listener(object : RequestListener<String, GlideDrawable> {
                override fun onException(e: Exception?,
                                         model: String?, target: Target<GlideDrawable>?,
                                         isFirstResource: Boolean): Boolean {
                    // Returning false lets Glide handle the failure as usual, and the initial
                    // letter stays visible.
                    return false
                }

                override fun onResourceReady(resource: GlideDrawable?, model: String?,
                                             target: Target<GlideDrawable>?,
                                             isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    // Safe calls cover a view that is gone by the time Glide finishes; returning
                    // false lets Glide still set the image on the target.
                    view?.tv_user_initial_letter?.visibility = View.GONE
                    return false
                }
            })
            .into(requireView().iv_user_thumbnail)
    }

    private fun setupUserThumbnailPicker() {
        requireView().rl_camera_icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Calls the generated wrapper, which runs pickFile only when the storage
                // permission is granted and otherwise routes to onNeverAskAgain or
                // onStoragePermissionDenied.
                this@EditProfileFragment.pickFileWithPermissionCheck()
            }
        })
    }

    /**
     * Opens the system picker for any image type; the result comes back in onActivityResult under
     * REQUEST_LOAD_IMG.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun pickFile() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        startActivityForResult(photoPickerIntent, REQUEST_LOAD_IMG)
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onNeverAskAgain() {
        context?.run {
            val builder = AlertDialog.Builder(
                this,
                R.style.SendDesktopDownloadLinkDialogTheme)
            builder.setTitle("Permission denied")
                .setMessage("Without this permission the app is unable to choose your new profile picture.")
                .setPositiveButton("OK", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val activity = this@EditProfileFragment.activity
                        val uri = Uri.fromParts("package", activity?.packageName, null)
                        intent.data = uri;
                        startActivityForResult(intent, 4)
                    }
                }).show()
        }
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onStoragePermissionDenied() {
        context?.run {
            Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun setupEditTextsUnderLineColor() {
        context?.also {
            requireView().et_email.supportBackgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(it, R.color.edit_text_under_line))
            requireView().et_user_name.supportBackgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(it, R.color.edit_text_under_line))

        }
    }

    private fun setupEditTextEmail() {
        // Email format checks and their error display are handed to Util, along with the wrapping
        // text input layout.
        context?.also {
            Util.validateEmailAndShowResult(
                requireView().et_email,
                requireView().text_input_email,
                it)
        }
    }

    /**
     * Re-enables done whenever the validator reports a pass.
     */
    override fun onPassedValidation() {
        context?.also {
            requireView().rl_done.setBackgroundColor(
                ContextCompat.getColor(it, R.color.button_background))
        }
        requireView().rl_done.isClickable = true
        requireView().rl_done.isFocusable = true
    }

    override fun onFailedValidation() {
        // A picked photo keeps done enabled even when the text fails, so a photo-only change can
        // still be saved.
        if (imageUri == null) {
            context?.also {
                requireView().rl_done.setBackgroundColor(
                    ContextCompat.getColor(it, R.color.button_background_disable))
            }
            requireView().rl_done.isClickable = false
            requireView().rl_done.isFocusable = false
        }
    }

    /**
     * Shows the message and then finishes the hosting activity, so every call closes the edit
     * screen.
     */
    override fun showToastMessage(message: String) {
        context?.also {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
        activity?.finish()
    }

    /**
     * Unlike showToastMessage, this leaves the screen open so the user can try again.
     */
    override fun showErrorToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
