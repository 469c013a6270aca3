/*
 * Runs the change-password screen. The screen's login status comes from the fragment arguments,
 * and a presenter is created and attached in onCreate. EditPasswordUtil watches the three password
 * fields and calls back onPassedValidation or onFailedValidation, which enable or disable the done
 * button. A click on the enabled button sends the user name and the current and new passwords to
 * the presenter. The presenter answers through the two toast methods, and success also finishes
 * the hosting activity.
 */
package com.zalrovex.Liner.ui.edit_password

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.util.EditPasswordUtil
import com.zalrovex.Liner.util.EditPasswordUtil.OnResultChange
import com.zalrovex.Liner.util.PasswordVisibility
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.requireView

import kotlinx.android.synthetic.main.fragment_edit_password.view.*

class EditPasswordFragment : Fragment(), EditPasswordContract.View, OnResultChange {
    private lateinit var v:View
    private lateinit var presenter: EditPasswordContract.Presenter
    private var loginStatus: LogInStatusResponse? = null

    companion object {
        val ARG_LOGIN_STATUS = "login_status"
        /**
         * Stores the status in the arguments Bundle as a Serializable, so Android can restore it
         * when it recreates the fragment.
         */
        fun newInstance(loginStatus: LogInStatusResponse): EditPasswordFragment {
            val fragment = EditPasswordFragment()
            val args = Bundle()
            args.putSerializable(ARG_LOGIN_STATUS, loginStatus)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EditPasswordPresenter()
        presenter.attachView(this)
        // The fragment must be created through newInstance, because the cast to a non-null type
        // throws if the arguments or the key are missing.
        loginStatus = arguments?.getSerializable(ARG_LOGIN_STATUS) as LogInStatusResponse
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_edit_password, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPasswordEditTextViews()
        setupBottomDoneButton()
        setupEditTextsUnderLineColor()
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.ACCOUNT, AnalyticsConst.EDIT_PASSWORD)
    }

    private fun setupPasswordEditTextViews() {
        PasswordVisibility().setUpPasswordVisibility(requireView().et_current_password)
        PasswordVisibility().setUpPasswordVisibility(requireView().et_new_password)
        PasswordVisibility().setUpPasswordVisibility(requireView().et_confirm_new_password)
    }

    private fun setupBottomDoneButton() {
        // The button starts out looking disabled and not focusable, and only onPassedValidation
        // turns it on.
        requireView().rl_done.setBackgroundColor(resources.getColor(R.color.button_background_disable))
        requireView().rl_done.isFocusable = false

        // This fragment is passed as the OnResultChange listener, so the validation results for
        // the three fields arrive in the two callbacks below.
        val editPasswordUtil = EditPasswordUtil(this, requireView().et_current_password, requireView().et_new_password,
            requireView().et_confirm_new_password)
        editPasswordUtil.validateEditPasswordInputs()

        requireView().rl_done.setOnClickListener {
            // The button is only clickable while the inputs pass validation
            if (requireView().rl_done.isClickable) {
                // With no name, nothing is sent, but the keyboard is still hidden.
                if (loginStatus?.name != null) {
                    // The confirm field is not sent; only the current and new passwords reach the
                    // presenter.
                    presenter.updatePassword(loginStatus?.name!!, requireView().et_current_password.text.toString(),
                        requireView().et_new_password.text.toString())
                }
            }

            // Hide keyboard
            activity?.let {
                Util.hideKeyboard(it)
            }
        }
        // Set after setOnClickListener, which makes the view clickable again.
        requireView().rl_done.isClickable = false
    }

    // supportBackgroundTintList is a restricted support-library API, so the lint warning is
    // suppressed.
    @SuppressLint("RestrictedApi")
    private fun setupEditTextsUnderLineColor() {
        // ContextCompat.getColor needs a context, which is null once the fragment is detached.
        if (context != null) {
            requireView().et_current_password.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
            requireView().et_new_password.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
            requireView().et_confirm_new_password.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
        }
    }

    // Turns on both the enabled colour and the isClickable flag that the click listener checks.
    override fun onPassedValidation() {
        if (context != null) {
            requireView().rl_done.setBackgroundColor(ContextCompat.getColor(context!!, R.color.button_background))
        }
        requireView().rl_done.isClickable = true
        requireView().rl_done.isFocusable = true
    }

    // Reverts to the disabled state whenever any input stops passing validation.
    override fun onFailedValidation() {
        if (context != null) {
            requireView().rl_done.setBackgroundColor(ContextCompat.getColor(context!!, R.color.button_background_disable))
        }
        requireView().rl_done.isClickable = false
        requireView().rl_done.isFocusable = false
    }

    // The toast is shown before finish(), so the success message is still visible as the activity
    // closes.
    override fun showUpdatePasswordSuccessedToast() {
        if (context != null) {
            Toast.makeText(context, "Password successfully changed.", Toast.LENGTH_LONG).show()
        }
        activity?.finish()
    }

    // On an error the screen stays open, so the user can correct the input and tap done again.
    override fun showUpdatePasswordErrorToast(message: String) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
