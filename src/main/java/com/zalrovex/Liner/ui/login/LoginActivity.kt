/*
 * Hosts the sign-in flow in a single container. It starts with the welcome fragment and swaps in
 * the sign-up, login or forgot-password fragment as the fragments call back through their listener
 * interfaces. Every success callback starts the home screen and finishes this activity. The
 * activity is registered on the default EventBus only between onStart and onStop, so the
 * agreement-link event opens the terms page only while the activity is started. Activity results
 * go to the Twitter auth client when its request code matches, and always to the current fragment.
 */
package com.zalrovex.Liner.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.zalrovex.Liner.R
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.forgot_password.ForgotPasswordFragment
import com.zalrovex.Liner.ui.login.login.LoginFragment
import com.zalrovex.Liner.ui.login.signup.SignUpFragment
import com.zalrovex.Liner.ui.login.welcome.EventOnClickAgreementLink
import com.zalrovex.Liner.ui.login.welcome.WelcomeFragment
import com.zalrovex.Liner.util.AndroidBug5497Workaround
import com.zalrovex.Liner.util.Util
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : AppCompatActivity(),
    WelcomeFragment.WelcomeFragmentInteractionListener,
    LoginFragment.LoginFragmentInteractionListener,
    SignUpFragment.SignUpFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        AndroidBug5497Workaround.assistActivity(this)

        // The extra defaults to false, so only an intent built with fromBrowser = true shows the
        // toast.
        if (intent.getBooleanExtra(ARG_FROM_BROWSER, false)) {
            Toast.makeText(this, "Sign in before highlight", Toast.LENGTH_LONG).show()
        }
        // Only on first creation. After recreation the fragment manager restores the fragment that
        // was already there, and adding another would stack a second WelcomeFragment in the
        // container.
        if(savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, WelcomeFragment.newInstance())
                .commit()
        }
        // Runs on every onCreate, including recreation after a configuration change.
        initTwitterKit()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop. EventBus rejects a second registration of the same
        // subscriber, so registering in a callback without a matching unregister would fail on the
        // next start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A fresh client is created for each result just to compare request codes. Only a Twitter
        // login result is passed to it.
        val twitterAuthClient = TwitterAuthClient()
        if (twitterAuthClient.requestCode == requestCode) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // Every result, Twitter ones included, is also handed straight to whichever fragment is in
        // the container. The safe call skips this when the container is empty.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    private fun initTwitterKit() {
        Log.d("LDB21", "init twitter kit")
        // The consumer key and secret are read from string resources, and SDK debug logging is
        // switched on.
        Twitter.initialize(TwitterConfig.Builder(this)
            .logger(DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(TwitterAuthConfig(resources.getString(R.string.com_twitter_sdk_android_CONSUMER_KEY), resources.getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET)))
            .debug(true)
            .build()
        )
    }


    // ======================== interface methods =======================

    override fun onClickSignUpWithEmail() {
        Log.d("LDB21", "on click sign up with email")
        // Passes the tag and the container id so the new fragment replaces the current one with an
        // animation.
        Util.replaceFragmentWithAnimation(supportFragmentManager,
            SignUpFragment.newInstance(),
            SignUpFragment.TAG,
            R.id.container)
    }

    override fun onClickLoginTextView() {
        Log.d("LDB21", "on click login text view")
        Util.replaceFragmentWithAnimation(supportFragmentManager,
            LoginFragment.newInstance(),
            LoginFragment.TAG,
            R.id.container)
    }

    override fun onClickForgotPassword() {
        Log.d("LDB21", "on click forgot password")
        Util.replaceFragmentWithAnimation(supportFragmentManager,
            ForgotPasswordFragment.newInstance(),
            ForgotPasswordFragment.TAG,
            R.id.container)
    }

    override fun onTwitterLoginSuccess() {
        Log.d("LDB21", "on twitter login success")
        startActivity(HomeActivity.createIntent(this))
        finish()
    }

    override fun onFacebookLoginSuccess() {
        Log.d("LDB21", "on facebook login success")
        startActivity(HomeActivity.createIntent(this))
        finish()
    }

    override fun onGoogleLoginSuccess() {
        Log.d("LDB21", "on google login success")
        startActivity(HomeActivity.createIntent(this))
        finish()
        // Runs after finish() has been requested. The bar is looked up by id and may be absent
        // from the current layout, hence the safe call.
        findViewById<ProgressBar>(R.id.welcome_progress_bar)?.visibility = View.GONE

    }

    override fun signUpSuccessed() {
        Log.d("LDB21", "sign up success")
        startActivity(HomeActivity.createIntent(this))
        finish()
    }

    override fun startHomeActivity() {
        Log.d("LDB21", "start home activity")
        startActivity(HomeActivity.createIntent(this))
        finish()
    }

    /**
     * MAIN mode delivers the event on the UI thread, so startActivity is called there. The event's
     * contents are not used; it only triggers opening the fixed terms URL in a viewing app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickAgreementLink(eventOnClickAgreementLink: EventOnClickAgreementLink) {
        val url: Uri = Uri.parse("https://app.example/terms")

        val intent = Intent(Intent.ACTION_VIEW, url)
        startActivity(intent)
    }

    companion object {
        val ARG_FROM_BROWSER = "from_browser"

        /**
         * With the default false, callers that omit fromBrowser get no toast.
         */
        fun createIntent(context: Context, fromBrowser: Boolean = false): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(ARG_FROM_BROWSER, fromBrowser)
            return intent
        }
    }
}
