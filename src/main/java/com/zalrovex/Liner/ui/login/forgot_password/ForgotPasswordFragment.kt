/*
 * Lets the user request a password reset link by email. The presenter is created and attached in
 * onCreate, the root view is kept in onCreateView, and the buttons are wired in onViewCreated. The
 * send button stays grey and unclickable until ForgotPasswordEditTextUtil reports valid input
 * through onPassedValidation or onFailedValidation. Tapping send hands the email text to the
 * presenter, which answers through the show methods with a toast or a dialog. Color, toast and
 * dialog work runs inside context?.let, so it is skipped when the fragment is detached.
 */
package com.zalrovex.Liner.ui.login.forgot_password

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.util.InputUtil.ForgotPasswordEditTextUtil
import com.zalrovex.Liner.util.Util
import kotlinx.android.synthetic.main.fragment_forgot_password.view.*

/**
 * A simple [Fragment] subclass.
 * Use the [ForgotPasswordFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ForgotPasswordFragment : Fragment(),
    ForgotPasswordContract.View,
    ForgotPasswordEditTextUtil.OnResultChange {


    // Set in onCreate, before any view callback can read it.
    private lateinit var presenter: ForgotPasswordContract.Presenter
    // Inflated root, assigned in onCreateView. The setup methods called from onViewCreated read
    // it, so they must not run earlier.
    private lateinit var v: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ForgotPasswordPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackButton()
        setupSendButton()
        setupEditTextsUnderLineColor()
        setupEditTextEmail()
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(screenName = AnalyticsConst.FORGOT_PASSWORD)
    }

    // The suppression is needed because supportBackgroundTintList is restricted to the support
    // library's own group.
    @SuppressLint("RestrictedApi")
    private fun setupEditTextsUnderLineColor() {
        context?.let {
            v.et_email.supportBackgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(it, R.color.edit_text_under_line))
        }
    }

    private fun setupEditTextEmail() {
        context?.let {
            Util.validateEmailAndShowResult(v.et_email, v.text_input_email, it)
        }
    }

    private fun setupSendButton() {

        // Validation is hooked up first. The lines below then force the disabled look, so the
        // button becomes usable only through a later onPassedValidation.
        ForgotPasswordEditTextUtil(this, v.et_email).validateInputs()
        context?.let {
            v.rl_send.setBackgroundColor(ContextCompat.getColor(it, R.color.button_background_disable))
        }
        v.rl_send.isFocusable = false

        v.rl_send.setOnClickListener {
            // The raw field text is sent as typed, without trimming.
            presenter.resetPassword(v.et_email.text.toString())
            activity?.let { Util.hideKeyboard(it) }
        }
        // Comes after setOnClickListener because setting a listener makes the view clickable
        // again.
        v.rl_send.isClickable = false
    }

    private fun setupBackButton() {
        v.iv_back.setOnClickListener {
            // Hides the keyboard before popping, so it doesn't stay open over the previous
            // fragment.
            activity?.let { Util.hideKeyboard(it) }
            activity?.onBackPressed()
        }
    }

    override fun showEmailSentToast() {
        activity?.let { Util.hideKeyboard(it) }
        context?.let {
            Toast.makeText(it,
                "Password reset link is sent to your email", Toast.LENGTH_LONG).show()
        }
    }

    override fun showErrorToast(errorMessage: String) {
        activity?.let { Util.hideKeyboard(it) }
        context?.let {
            Toast.makeText(it, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    // Re-enables the send button. Focus and click are restored together, mirroring
    // onFailedValidation.
    override fun onPassedValidation() {
        context?.let {
            v.rl_send.setBackgroundColor(ContextCompat.getColor(it, R.color.button_background))
        }
        v.rl_send.isClickable = true
        v.rl_send.isFocusable = true
    }

    override fun onFailedValidation() {
        context?.let {
            v.rl_send.setBackgroundColor(ContextCompat.getColor(it, R.color.button_background_disable))
        }
        v.rl_send.isClickable = false
        v.rl_send.isFocusable = false
    }

    override fun showUseSocialMediaLoginDialog(socialMediaType: ForgotPasswordContract.SocialMedia) {
        // The when is an expression over the enum, so adding a SocialMedia constant forces a new
        // branch here.
        val socialMedia = when (socialMediaType) {
            ForgotPasswordContract.SocialMedia.FACEBOOK -> "Facebook"
            ForgotPasswordContract.SocialMedia.TWITTER -> "Twitter"
            ForgotPasswordContract.SocialMedia.GOOGLE -> "Google"
        }

        activity?.let { Util.hideKeyboard(it) }
        context?.let {
            AlertDialog.Builder(it, R.style.SendDesktopDownloadLinkDialogTheme)
                .setTitle("Try $socialMedia login!")
                .setMessage("This email address is associated with $socialMedia")
                .setPositiveButton("OK", null)
                .show()
        }
    }

    companion object {
        val TAG = "ForgotPasswordFragment"

        /**
         * Arguments are set to an empty Bundle; no values are put in or read back.
         */
        fun newInstance() = ForgotPasswordFragment().apply {
            arguments = Bundle()
        }
    }


}
