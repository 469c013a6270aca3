/*
 * Shows the email sign-in screen and passes the typed credentials to LoginPresenter when Next is
 * tapped. onCreate builds the presenter and attaches this fragment as its view, and onViewCreated
 * wires up the fields and buttons. The Next button starts grey and untappable. LoginEditTextsUtil
 * then reports the input state through onPassedValidation and onFailedValidation, which switch its
 * colour, clickable and focusable flags. The host activity must implement
 * LoginFragmentInteractionListener, which handles forgotten passwords and the move to the home
 * screen. Visits and each tap are logged through App.
 */
package com.zalrovex.Liner.ui.login.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.util.InputUtil.LoginEditTextsUtil
import com.zalrovex.Liner.util.PasswordVisibility
import com.zalrovex.Liner.util.Util

class LoginFragment : Fragment(), LoginEditTextsUtil.OnResultChange, LoginContract.View  {

    private lateinit var v: View

    private var loginFragmentListener: LoginFragmentInteractionListener? = null

    private lateinit var presenter: LoginContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs after onAttach, so context is set here and the !! does not throw in normal
        // use.
        presenter = LoginPresenter(context!!)
        presenter.attachView(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        v = inflater.inflate(R.layout.fragment_login, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextsUnderLineColor()
        setupForgotPasswordTextView()
        setupBackButton()
        setupBottomNextButton()
        setupEditTextEmail()
        setupEditTextPassword()
        // The layout exists only from this point, so the progress bar can be handed over no
        // earlier.
        presenter.setProgressBar(this.view!!.findViewById(R.id.progress_bar))
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(null, AnalyticsConst.SIGN_IN_EMAIL)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails fast when the fragment is attached to an activity that cannot receive the
        // forgot-password and home callbacks.
        if (activity !is LoginFragmentInteractionListener)
            throw ClassCastException("activityがLoginFragmentInteractionListenerを実装していません")
        loginFragmentListener = activity as LoginFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that taps or a sign-in result after detaching do not reach the old activity.
        loginFragmentListener = null
    }

    /**
     * The annotation allows the call to supportBackgroundTintList, which lint marks as a
     * restricted API.
     */
    @SuppressLint("RestrictedApi")
    private fun initEditTextsUnderLineColor() {
        if (context != null) {
            val emailEditText = view!!.findViewById<AppCompatEditText?>(R.id.et_email)
            emailEditText?.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
            val passwordEditText = view!!.findViewById<AppCompatEditText?>(R.id.et_password)
            passwordEditText?.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
        }
    }

    private fun setupEditTextEmail() {
        context?.let {
            Util.validateEmailAndShowResult(
                view!!.findViewById<AppCompatEditText>(R.id.et_email),
                view!!.findViewById<TextInputLayout>(R.id.text_input_email),
                it
            )
        }
    }

    private fun setupEditTextPassword() {
        PasswordVisibility().setUpPasswordVisibility(
            view!!.findViewById<AppCompatEditText>(R.id.et_password)
        )
    }

    private fun setupForgotPasswordTextView() {
        view!!.findViewById<TextView?>(R.id.tv_forgot_password)?.setOnClickListener {
            App.logAction(null, AnalyticsConst.SIGN_IN_EMAIL, AnalyticsConst.FORGOT_PASSWORD)
            loginFragmentListener?.onClickForgotPassword()
        }
    }

    private fun setupBackButton() {
        view!!.findViewById<ImageView?>(R.id.iv_back)?.setOnClickListener {
            App.logAction(null, AnalyticsConst.SIGN_IN_EMAIL, AnalyticsConst.BACK_BTN)
            activity?.onBackPressed()
        }
    }

    private fun setupBottomNextButton() {
        // The button starts in the disabled look. Only onPassedValidation turns it back on.
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.setBackgroundColor(resources.getColor(R.color.button_background_disable))
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.isFocusable = false
        // Validation results arrive through onPassedValidation and onFailedValidation on this
        // fragment.
        LoginEditTextsUtil(this, view!!.findViewById<AppCompatEditText>(R.id.et_email), view!!.findViewById<AppCompatEditText>(R.id.et_password)).validateInputs()
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.setOnClickListener {
            App.logAction(null, AnalyticsConst.SIGN_IN_EMAIL, AnalyticsConst.NEXT_BTN)
            // Both fields are read when the button is tapped, so the presenter gets the text as it
            // is at that moment.
            val email = view!!.findViewById<AppCompatEditText>(R.id.et_email).text.toString()
            val password = view!!.findViewById<AppCompatEditText>(R.id.et_password).text.toString()
            presenter.signIn(email, password)
        }
        // setOnClickListener makes a view clickable, so this has to come after it to keep the
        // button untappable at the start.
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.isClickable = false
    }

    override fun showToast(message: String) {
        // If the fragment is no longer attached, there is no context and the message is dropped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onPassedValidation() {
        // The colour changes only while a context exists, but the clickable and focusable flags
        // are set either way.
        if (context != null) view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.button_background))
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.isClickable = true
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.isFocusable = true
    }

    override fun onFailedValidation() {
        if (context != null) view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.button_background_disable))
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.isClickable = false
        view!!.findViewById<RelativeLayout?>(R.id.rl_next)?.isFocusable = false
    }

    /**
     * Does nothing if the fragment was detached before the presenter reported success.
     */
    override fun onSignInSuccessed() {
        loginFragmentListener?.startHomeActivity()
    }

    /**
     * Must be implemented by the host activity, as onAttach checks.
     */
    interface LoginFragmentInteractionListener {
        fun onClickForgotPassword()
        fun startHomeActivity()
    }

    companion object {
        val TAG: String = "LoginFragment"

        /**
         * Attaches an empty arguments bundle. The fragment reads no arguments.
         */
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
