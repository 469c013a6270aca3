/*
 * Runs the welcome and sign-up screen: an auto-advancing tutorial pager with changing captions, a
 * terms and privacy text with clickable parts, email sign-up and sign-in entries, and Google,
 * Facebook and Twitter login buttons. Each social login first gets a credential from the provider
 * SDK (a Google server auth code, a Facebook access token, or a Twitter token, secret and user
 * id). It sends that credential to App.displayService, and only if that reply has status "success"
 * does it call checkLogInStatus. The host activity is told of success through
 * WelcomeFragmentInteractionListener only when both replies report "success". Google and Facebook
 * results come back through onActivityResult. The Google client is built in onCreate, while the
 * views and the Facebook callback manager are set up in onViewCreated.
 */
package com.zalrovex.Liner.ui.login.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter_pager.TutorialPagerAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.networkErrorLog
import com.github.demono.AutoScrollViewPager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import java.util.Arrays
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the View side of WelcomeContract. The presenter is created and attached in onCreate,
 * before any view exists.
 */
class WelcomeFragment : Fragment(), WelcomeContract.View {
    private lateinit var presenter: WelcomeContract.Presenter
    /**
     * Holds the root inflated in onCreateView. The setup methods reach the same views through the
     * fragment's view!! once onCreateView has returned.
     */
    private lateinit var v: View

    /**
     * Set in onAttach and cleared in onDetach. Every call site uses ?., so a login that finishes
     * after detach reports to nobody.
     */
    internal var welcomeFragmentListener: WelcomeFragmentInteractionListener? = null
    /**
     * Links the Google sign-in intent started in setupGoogleLoginButton to the RC_SIGN_IN branch
     * of onActivityResult. It must differ from any other request code that reaches this fragment.
     */
    private val RC_SIGN_IN = 1222
    /**
     * Stays null when the fragment had no activity at the time onCreate ran.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Assigned in setupFacebookLoginButton during onViewCreated. onActivityResult reads it without
     * a check, so it relies on the view having been created first.
     */
    private lateinit var fbCallbackManager: CallbackManager

    /**
     * Requests a server auth code alongside the id token, email and an extra scope.
     * handleSignInResult needs that server auth code, because it is the credential sent to the
     * backend.
     */
    fun initGoogleSignInClient() {
        Log.d("LDB21", "init google sign in client")

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
        googleSignInClient = if(activity != null) GoogleSignIn.getClient(activity!!, gso) else null

        // Signs out any account already cached by the client, so the next sign-in intent does not
        // silently reuse it. The completion is only logged.
        googleSignInClient?.signOut()?.addOnCompleteListener {
            Log.d("LDB21", "signed out from google")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = WelcomePresenter()
        presenter.attachView(this)

        // The client is built here, before the views, so it already exists when the Google button
        // listener reads it.
        initGoogleSignInClient()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_welcome_new, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Logs a visit on every resume, which includes returning from the provider sign-in
        // screens.
        App.logVisit(screen = AnalyticsConst.SIGN_UP)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws at attach time if the host does not implement the listener, instead of failing
        // later on the first login callback.
        if (activity is WelcomeFragmentInteractionListener) {
            welcomeFragmentListener = activity as WelcomeFragmentInteractionListener
        } else {
            throw ClassCastException("activityがOnPostFragmentInteractionListenerを実装していません")
        }
    }

    override fun onDetach() {
        super.onDetach()
        welcomeFragmentListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
        if (requestCode == RC_SIGN_IN) {
            Log.d("LDB21", "on activity result - rc_sign_in")
            // Unpacks the Google sign-in result from the returned intent. Failures surface in
            // handleSignInResult when getResult is called.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }

        // Every result is forwarded here, whatever its request code. CallbackManager acts only on
        // the results of its own Facebook login flow.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * getResult(ApiException::class.java) rethrows a failed sign-in as ApiException. The outcomes
     * are: a server auth code goes on to signInWithGoogle; a null code or an ApiException shows
     * the login-failed toast; any other exception is only logged and shows no toast.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        Log.d("LDB21", "handle sign in result - google")
        try {
            val account = completedTask.getResult(ApiException::class.java)
            if(account.serverAuthCode != null) {
                Log.d("LDB21", "server auth code received")
                signInWithGoogle(account.serverAuthCode!!)

            } else {
                Log.d("LDB21", "server auth code is null")
                // Uses context?.let, so no toast is attempted once the fragment has lost its
                // context.
                context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
            }

        } catch (e: ApiException) {
            Log.d("LDB21", "google sign in api error")
            Log.d("LDB21", "error code - ${e.statusCode}")
            Log.d("LDB21", "message - ${e.localizedMessage}")
            context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }


        } catch (e: Exception) {
            Log.d("LDB21", "other error from google api")
            Log.d("LDB21", "error - ${e.localizedMessage}")
        }
    }

    /**
     * Makes two backend calls in sequence: googleAuth exchanges the code, then checkLogInStatus
     * confirms the session. The progress bar is shown first and hidden on each of the four exit
     * paths. Only a "success" status from both calls reaches onGoogleLoginSuccess.
     */
    private fun signInWithGoogle(code: String) {
        Log.d("LDB21", "sign in with google")

        view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.VISIBLE

        bind(App.displayService.googleAuth(code)).subscribe(
                { r ->
                    if (r.status == "success") {
                        Log.d("LDB21", "google auth server success")

                        // Starts only after googleAuth reports "success". A failure of either call
                        // ends in the same login-failed toast.
                        bind(App.displayService.checkLogInStatus()).subscribe(
                                { rr ->
                                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                                    if (rr.status == "success") {
                                        Log.d("LDB21", "check login status google success")

                                        welcomeFragmentListener?.onGoogleLoginSuccess()
                                    } else {
                                        Log.d("LDB21", "check login status google error")
                                        context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                                    }
                                },
                                {
                                    Log.d("LDB21", "check login status google error 2")

                                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                                }
                        )

                    } else {
                        Log.d("LDB21", "google auth server error")

                        view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                        context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                    }

                },
                {e ->
                    Log.d("LDB21", "google auth server error 2")

                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }

                    // Only the transport error of the first call goes to networkErrorLog. The
                    // error of the second call just hides the progress bar and shows the toast.
                    networkErrorLog(e, "Network error: login with Google")
                }
        )
    }


    /**
     * Every setup step finds its views through view!!, so this must run after onCreateView, which
     * is why it is called from onViewCreated.
     */
    private fun initViews(){
        Log.d("LDB21", "init views")
        setupSignupWithEmail()
        setupLoginTextView()
        setupAutoViewPager()
        setupTwitterLoginButton()
        setupFacebookLoginButton()
        setupGoogleLoginButton()
        setupSpannableText()
    }

    private fun setupSpannableText(){
        // These are fixed character offsets into the agreement string resource, with the end
        // excluded. For example, 36 to 52 covers 16 characters. If the wording or a translation of
        // the string changes, these offsets must be changed to match.
        val start1 = 36
        val end1 = 52

        val start2 = 57
        val end2 = 71

        val spannableString = SpannableString(getString(R.string.agree_terms_of_service_privacy_policy))

        // The span draws its text bold, underlined and in the terms colour, and on tap it posts
        // EventOnClickAgreementLink on the default EventBus.
        val termsOfServiceSpan = object: ClickableSpan(){
            override fun onClick(v: View) {
                App.logAction(screen = AnalyticsConst.SIGN_UP, action = AnalyticsConst.PRIVACY_N_POLICY)
                EventBus.getDefault().post(EventOnClickAgreementLink())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context!!, R.color.terms_of_service_text)
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }
        }

        // Posts the same event as the first span but logs no analytics action.
        val privacyPolicySpan = object: ClickableSpan(){
            override fun onClick(v: View) {
                EventBus.getDefault().post(EventOnClickAgreementLink())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context!!, R.color.terms_of_service_text)
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted exactly at either edge does not extend the
        // span.
        spannableString.setSpan(termsOfServiceSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicySpan, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        view!!.findViewById<TextView>(R.id.tv_agreement).text = spannableString
        // Without LinkMovementMethod, a TextView does not pass taps to its ClickableSpans, so
        // neither link would respond.
        view!!.findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupAutoViewPager(){
        // Stays null if there is no context, which leaves the pager without an adapter.
        var adapter: TutorialPagerAdapter? = null
        context?.let {
            // Three tutorial pages, identified by index. The caption switch below relies on this
            // count of 3.
            val list = listOf(0, 1, 2)
            adapter = TutorialPagerAdapter(list, context!!)
        }

        view!!.findViewById<AutoScrollViewPager>(R.id.vp_tutorial).apply {
            this.adapter = adapter
            // The pager slides for 500 ms every 5000 ms and is not stopped by touch. The touch
            // listener below consumes every touch anyway.
            this.setStopWhenTouch(false)
            this.setSlideDuration(500)
            this.setSlideInterval(5000)
            this.startAutoScroll()

            // Swallow touches so the tutorial only advances by auto-scroll
            setOnTouchListener(object: View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return true
                }
            })

            addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                // Sets the caption for the newly selected page and fades it in over 1000 ms.
                // fillAfter keeps the caption fully visible when the fade ends.
                override fun onPageSelected(position: Int) {
                    view!!.findViewById<AutoScrollViewPager>(R.id.vp_tutorial)?.let {
                        view!!.findViewById<AutoScrollViewPager>(R.id.vp_tutorial).clearAnimation()
                        val animation = AlphaAnimation(0.0f, 1.0f)
                        animation.duration = 1000
                        animation.fillAfter = true

                        // The position is taken modulo 3, so a position beyond 2 still maps onto a
                        // caption. For example, position 4 gives 1 and shows the second caption.
                        when(position % 3){
                            0-> {
                                view!!.findViewById<TextView>(R.id.tv_tutorial).let {
                                    it.text = "Manage all your devices\nwith one sign up"
                                }
                            }

                            1-> {
                                view!!.findViewById<TextView>(R.id.tv_tutorial).let {
                                    it.text = "Save internet articles\nwith highlights on it"
                                }
                            }

                            2-> {
                                view!!.findViewById<TextView>(R.id.tv_tutorial).let {
                                    it.text = "Press the Share button\nto start highlighting"
                                }
                            }
                        }

                        view!!.findViewById<TextView>(R.id.tv_tutorial)?.startAnimation(animation)
                        // When the fade-in ends, a fade-out is scheduled with a 3000 ms start
                        // offset that then lasts 1000 ms. Fade-in, offset and fade-out add up to
                        // 1000 + 3000 + 1000 = 5000 ms, which matches the slide interval, so the
                        // caption has faded out just as the next page arrives.
                        animation.setAnimationListener(object: Animation.AnimationListener{
                            override fun onAnimationRepeat(p0: Animation?) {
                            }

                            override fun onAnimationEnd(p0: Animation?) {
                                val animationEnd = AlphaAnimation(1.0f, 0.0f)
                                animationEnd.startOffset = 3000
                                animationEnd.duration = 1000
                                view!!.findViewById<TextView>(R.id.tv_tutorial)?.startAnimation(animationEnd)
                            }

                            override fun onAnimationStart(p0: Animation?) {
                            }

                        })
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
            })
        }
    }

    private fun setupSignupWithEmail() {
        // Logs the email sign-up action and hands navigation to the host through the listener.
        view!!.findViewById<RelativeLayout>(R.id.rl_sign_up_with_email).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                App.logAction(screen = AnalyticsConst.SIGN_UP, action = AnalyticsConst.SIGNUP_EMAIL)
                welcomeFragmentListener?.onClickSignUpWithEmail()
            }
        })
    }

    private fun setupLoginTextView() {
        val signInWithEmailText = this.getString(R.string.sign_in)
        // The sign-in string resource is rendered through Util.fromHtml, so any markup it contains
        // is shown as formatted text.
        view!!.findViewById<TextView>(R.id.tv_sign_in).text = Util.fromHtml(signInWithEmailText)
        view!!.findViewById<TextView>(R.id.tv_sign_in).setOnClickListener { view ->
            App.logAction(screen = AnalyticsConst.SIGN_UP, action = AnalyticsConst.SIGNIN_EMAIL)
            welcomeFragmentListener?.onClickLoginTextView()
        }
    }

    private fun setupGoogleLoginButton(){
        view!!.findViewById<RelativeLayout>(R.id.google_login_btn).setOnClickListener {
            // When the client is null, this passes a null intent to startActivityForResult.
            val signInIntent: Intent? = googleSignInClient?.signInIntent

            startActivityForResult(signInIntent, RC_SIGN_IN)

        }
    }

    private fun setupTwitterLoginButton(){
        // One auth client is created per view setup and is captured by the click listener below.
        val twitterAuthClient = TwitterAuthClient()

        view!!.findViewById<RelativeLayout>(R.id.twitter_login_btn).setOnClickListener {
            App.logAction(screen = AnalyticsConst.SIGN_UP, action = AnalyticsConst.LOGIN_TWITTER)
            // On success, the session's token, secret and user id go to loginWithTwitter. On
            // failure, only the login-failed toast is shown.
            twitterAuthClient.authorize(activity, object : com.twitter.sdk.android.core.Callback<TwitterSession>(){
                override fun success(result: Result<TwitterSession>) {
                    logs(result.data.userId.toString(), "Twitter User ID")

                    loginWithTwitter(result.data.authToken.token, result.data.authToken.secret, result.data.userId.toString())
                }

                override fun failure(exception: TwitterException?) {
                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                }

            })
        }
    }

    private fun setupFacebookLoginButton(){
        // The callback manager must exist before registerCallback below, and before
        // onActivityResult forwards results to it.
        fbCallbackManager = CallbackManager.Factory.create()

        val loginManager = LoginManager.getInstance()

        view!!.findViewById<RelativeLayout>(R.id.facebook_login_btn).setOnClickListener {
            App.logAction(screen = AnalyticsConst.SIGN_UP, action = AnalyticsConst.LOGIN_FACEBOOK)

            // Passing the fragment rather than the activity makes the Facebook result return to
            // this fragment's onActivityResult, which forwards it to fbCallbackManager.
            loginManager.logInWithReadPermissions(this, Arrays.asList("email"))
        }

        // The callback is registered on the LoginManager singleton against this fragment's
        // callback manager.
        LoginManager.getInstance().registerCallback(fbCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d("Success", "Login")

                loginWithFacebook(loginResult.accessToken.token.toString())
            }

            override fun onCancel() {
                if(context != null)
                    // The cancel toast is a literal text, not a string resource.
                    Toast.makeText(context, "Login Cancel", Toast.LENGTH_LONG).show()
            }

            override fun onError(exception: FacebookException) {
                if(context != null)
                    Toast.makeText(context, exception.message, Toast.LENGTH_LONG).show()

                // After an authorization error, a current access token is cleared with logOut, so
                // the next attempt starts without it.
                if (exception is FacebookAuthorizationException) {
                    val accessToken = AccessToken.getCurrentAccessToken()
                    if (accessToken != null)
                        LoginManager.getInstance().logOut()
                }
            }
        })

    }

    /**
     * Follows the same two-stage flow as signInWithGoogle: facebookAuth with the token, then
     * checkLogInStatus. The progress bar is hidden on every exit, and only two "success" statuses
     * reach onFacebookLoginSuccess.
     */
    private fun loginWithFacebook(accessToken: String) {
        view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.VISIBLE
        bind(App.displayService.facebookAuth(accessToken)).subscribe(
                { r ->
                    if (r.status == "success") {
                        bind(App.displayService.checkLogInStatus()).subscribe(
                                { rr ->
                                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE
                                    if(rr.status == "success") {
                                        welcomeFragmentListener?.onFacebookLoginSuccess()

                                    } else {
                                        context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }

                                    }
                                },
                                {
                                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                                }
                        )
                    } else {
                        view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                        context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                    }
                },
                { e ->
                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE
                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                    networkErrorLog(e, "Network error: login with Facebook")
                }
        )

    }

    /**
     * Follows the same two-stage flow with twitterAuth, and on success reports
     * onTwitterLoginSuccess. It is internal, not private, so it can be called from elsewhere in
     * the module.
     */
    internal fun loginWithTwitter(token: String, secret: String, userId: String){
        view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.VISIBLE

        bind(App.displayService.twitterAuth(token, secret, userId)).subscribe(
                { r ->
                    if (r.status == "success") {
                        bind(App.displayService.checkLogInStatus()).subscribe(
                                { rr ->
                                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                                    if(rr.status == "success") {
                                        welcomeFragmentListener?.onTwitterLoginSuccess()

                                    } else {
                                        context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }

                                    }
                                },
                                {
                                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                                }
                        )
                    } else {
                        view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

                        context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }
                    }

                },
                { e ->
                    view!!.findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE
                    context?.let { Toast.makeText(context, resources.getString(R.string.login_failed), Toast.LENGTH_LONG).show() }

                    networkErrorLog(e, "Network error: login with Twitter")
                }
        )

    }

    /**
     * onAttach requires the host activity to implement this. The two click methods hand over
     * navigation, and the three success methods fire only after checkLogInStatus returns
     * "success".
     */
    interface WelcomeFragmentInteractionListener {
        fun onClickLoginTextView()
        fun onClickSignUpWithEmail()
        fun onFacebookLoginSuccess()
        fun onTwitterLoginSuccess()
        fun onGoogleLoginSuccess()

    }


    companion object {
        /**
         * A name for this fragment, for use wherever a string tag is needed.
         */
        val TAG: String = "WelcomeFragment"

        /**
         * Attaches an empty arguments Bundle. No arguments are read anywhere in this class.
         */
        fun newInstance(): WelcomeFragment {
            val fragment = WelcomeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
