/*
 * Hosts the email sign-up form and acts as the view for SignUpPresenter. onCreate creates and
 * attaches the presenter. onViewCreated wires up the back button, field tinting, email checking,
 * the password visibility toggle and the submit button, which starts disabled. SignUpEditTextsUtil
 * reports on the three fields through onPassedValidation and onFailedValidation, which enable or
 * disable that button. A tap sends email, password and name to the presenter. The hosting activity
 * must implement SignUpFragmentInteractionListener to receive the success callback.
 */
package com.zalrovex.Liner.ui.login.signup

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.util.InputUtil.SignUpEditTextsUtil
import com.zalrovex.Liner.util.PasswordVisibility
import com.zalrovex.Liner.util.Util
import kotlinx.android.synthetic.main.fragment_sign_up.view.*

class SignUpFragment : Fragment(), SignUpContract.View, SignUpEditTextsUtil.OnResultChange {

    private lateinit var presenter : SignUpContract.Presenter
    private lateinit var v : View
    // Set in onAttach and cleared in onDetach, so it is null whenever the fragment has no
    // activity.
    private var listener : SignUpFragmentInteractionListener? = null

    interface SignUpFragmentInteractionListener{
        fun startHomeActivity()
        fun signUpSuccessed()
    }

    companion object {
        val TAG = "SignUpFragment"

        fun newInstance(): SignUpFragment {
            // The arguments bundle is empty; it is set only so that arguments is non-null.
            val args = Bundle()
            val fragment = SignUpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context!! relies on onCreate running after onAttach, when a context is available.
        presenter = SignUpPresenter(context!!)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is kept in v, but the setup methods read the fragment's view property, which
        // holds this same layout once onCreateView returns.
        v = inflater.inflate(R.layout.fragment_sign_up, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every one of these steps uses this.view!!, which is non-null only after onCreateView has
        // returned, so they run here rather than in onCreate.
        setupBackButton()
        setupEditTextsUnderLineColor()
        setupEditTextEmail()
        setupEditTextPassword()
        setupBottomSignUpButton()
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(screenClass = AnalyticsConst.SIGN_UP_EMAIL )
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // An activity that does not implement the listener makes attaching fail at once with
        // ClassCastException, instead of leaving a null listener.
        if(activity !is SignUpFragmentInteractionListener) {
            throw ClassCastException("activityがSignUpFragmentInteractionListenerを実装していません")
        } else {
            this.listener = activity as SignUpFragmentInteractionListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    @SuppressLint("RestrictedApi")
    private  fun setupEditTextsUnderLineColor(){
        if (context != null) {
            this.view!!.et_email.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
            this.view!!.et_user_name.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
            this.view!!.et_password.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.edit_text_under_line))
        }
    }

    private fun setupBottomSignUpButton() {
        // The button starts grey and not focusable, and it becomes not clickable at the end of
        // this method; only onPassedValidation turns it on.
        this.view!!.rl_sign_up.setBackgroundColor(resources.getColor(R.color.button_background_disable))
        this.view!!.rl_sign_up.isFocusable = false
        val emailEditText = this.view!!.et_email
        val userNameEditText = this.view!!.et_user_name
        val passwordEditText = this.view!!.et_password
        // The util gets this fragment as its OnResultChange, so its results arrive through
        // onPassedValidation and onFailedValidation. validateInputs is called once, during setup.
        val signUpEditTextsUtil = SignUpEditTextsUtil(this, emailEditText, userNameEditText, passwordEditText)
        signUpEditTextsUtil.validateInputs()

        this.view!!.rl_sign_up.setOnClickListener { v ->
            App.logAction(action = AnalyticsConst.SIGNUP_BTN, screenClass = AnalyticsConst.SIGN_UP_EMAIL)
            // Values are passed in the contract's order of email, password, name, which differs
            // from the order in which the fields are read above.
            this.presenter.signUpWithEmail(emailEditText.text.toString(),passwordEditText.text.toString(),userNameEditText.text.toString())
            // Disables the button as soon as the request is sent, so further taps do nothing until
            // onPassedValidation runs again.
            onFailedValidation()
            activity?.let {
                Util.hideKeyboard(it)
            }
        }
        // Done last because setOnClickListener makes a view clickable. Without this step the grey
        // button would still accept taps.
        this.view!!.rl_sign_up.isClickable = false
    }

    override fun showRefreshLayout() {
        // The ?. calls make this do nothing once the fragment's view has been destroyed.
        view?.progress_bar?.visibility = View.VISIBLE
    }

    override fun hideRefreshLayout() {
        view?.progress_bar?.visibility = View.GONE
    }

    override fun onSignUpSuccessed() {
        // Does nothing while the fragment is detached, because listener is null then.
        if(listener != null) listener!!.signUpSuccessed()
    }

    override fun showSignUpError(message: String) {
        if(context != null) Toast.makeText(context,message,Toast.LENGTH_LONG).show()

    }

    // The colour change needs a context, but clickable and focusable are set either way.
    override fun onPassedValidation() {
        if (context != null) {
            this.view!!.rl_sign_up.setBackgroundColor(ContextCompat.getColor(context!!, R.color.button_background))
        }
        this.view!!.rl_sign_up.isClickable = true
        this.view!!.rl_sign_up.isFocusable = true
    }

    override fun onFailedValidation() {
        if(context != null){
            this.view!!.rl_sign_up.setBackgroundColor(ContextCompat.getColor(context!!,R.color.button_background_disable))
        }
        this.view!!.rl_sign_up.isClickable = false
        this.view!!.rl_sign_up.isFocusable = false
    }

    private fun setupEditTextEmail() {
        if(context != null){
            val emailEditText = this.view!!.et_email
            val emailInputLayout = this.view!!.text_input_email
            // Checking the email and showing the result are left to Util, which is given the
            // field, its TextInputLayout and the context.
            Util.validateEmailAndShowResult(emailEditText,emailInputLayout,context!!)
        }
    }

    private fun setupEditTextPassword() {
        val passwordVisibility = PasswordVisibility()
        val passwordEditText = this.view!!.et_password
        passwordVisibility.setUpPasswordVisibility(passwordEditText)
    }

    private fun setupBackButton(){
        val backBtn = this.view!!.iv_back
        backBtn.setOnClickListener { v ->
            Log.d("LDB21", "click back button")
            App.logAction(action = AnalyticsConst.BACK_BTN, screenClass = AnalyticsConst.SIGN_UP_EMAIL)
            if (activity != null) {
                Util.hideKeyboard(activity!!)
            }
            // Hides the keyboard first, then hands the back press to the activity as if the system
            // back key had been pressed.
            activity?.onBackPressed()
        }
    }

    override fun showToast(message: String) {
        if(context != null) Toast.makeText(context,message,Toast.LENGTH_SHORT).show()

    }

}
