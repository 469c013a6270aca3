/*
 * Robolectric tests that start the login activity on its welcome screen and drive each sign-in
 * path to its result. Each test taps views, types text and feeds provider results back through the
 * activity's shadow. After every tap it drains the main looper with TestApp.idle, so fragment
 * changes and posted work finish before the checks run. Success means HomeActivity was started,
 * the login activity is finishing and App.displayService reports status "success". Toasts are read
 * from ShadowToast, dialogs from ShadowDialog and sent mail from TestApp.server. Tests that need
 * an existing account create it through App.displayService and then log it out.
 */
package com.zalrovex.Liner.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.overlay.OverlayActivity
import com.zalrovex.Liner.overlay.OverlayService
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.forgot_password.ForgotPasswordFragment
import com.zalrovex.Liner.ui.login.login.LoginFragment
import com.zalrovex.Liner.ui.login.signup.SignUpFragment
import com.zalrovex.Liner.ui.login.welcome.WelcomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * Read from resources on each access; this generic failure text is the toast expected after
     * Google and Twitter cancels and after a wrong password.
     */
    private val failed get() = RuntimeEnvironment.getApplication().getString(R.string.login_failed)

    /**
     * Runs before every test.
     */
    @Before
    fun setUp() = TestApp.install()

    @Test
    fun welcomeCarouselSlidesEveryFiveSecondsWithItsCaptions() {
        // Traced: item 0 shows the first caption; each 5-second step moves one page, and at item 3
        // the first caption appears again, so the loop text list ends with it.
        val login = welcome()
        val caption = login.findViewById<TextView>(R.id.tv_tutorial)
        assertEquals("Manage all your devices\nwith one sign up", caption.text.toString())
        for (text in listOf("Save internet articles\nwith highlights on it", "Press the Share button\nto start highlighting",
                "Manage all your devices\nwith one sign up")) {
            // Idles the main looper for five seconds of virtual time, which runs any delayed posts
            // due in that window.
            advance(5)
            assertEquals(text, caption.text.toString())
        }
        assertEquals(3, login.findViewById<ViewPager>(R.id.vp_tutorial).currentItem)
    }

    @Test
    fun termsAndPrivacyLinksOpenTheTermsInTheBrowser() {
        val login = welcome()
        val agreement = login.findViewById<TextView>(R.id.tv_agreement)
        val text = agreement.text as Spanned
        // Spans come back in text order, so the label list below checks both the wording and the
        // order.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf("Terms of Service", "Privacy Policy"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Each link is expected to open the same terms URL with ACTION_VIEW; nextStartedActivity
        // removes each intent from the queue, so the loop checks a fresh one every time.
        for (link in links) {
            link.onClick(agreement)
            val opened = shadowOf(login).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://app.example/terms", opened.dataString)
        }
    }

    @Test
    fun googleSignInReachesHomeAndACancelShowsTheFailureToast() {
        val login = welcome()
        // signIn returns the intent the button started for result, so its action shows which
        // Google flow was launched before the cancel is answered.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, login.signIn(R.id.google_login_btn, Activity.RESULT_CANCELED, null).action)
        assertEquals(failed, ShadowToast.getTextOfLatestToast())

        val email = TestApp.newEmail()
        login.signIn(R.id.google_login_btn, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email))
        assertEquals(email, reachedHome(login).email)
    }

    @Test
    fun facebookSignInReachesHomeAndACancelOrErrorIsToasted() {
        val login = welcome()
        login.signIn(R.id.facebook_login_btn, Activity.RESULT_CANCELED, null)
        // Facebook shows its own cancel text, not the shared failure string, and shows an error
        // extra verbatim even when the result code is OK.
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast())
        login.signIn(R.id.facebook_login_btn, Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_ERROR, "Permission denied"))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())

        val email = TestApp.newEmail()
        login.signIn(R.id.facebook_login_btn, Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_EMAIL, email))
        assertEquals(email, reachedHome(login).email)
    }

    @Test
    fun twitterSignInReachesHomeAndACancelShowsTheFailureToast() {
        val login = welcome()
        login.signIn(R.id.twitter_login_btn, Activity.RESULT_CANCELED, null)
        assertEquals(failed, ShadowToast.getTextOfLatestToast())

        // nanoTime gives each run a distinct user id; Twitter supplies no email, so only reaching
        // home is checked.
        login.signIn(R.id.twitter_login_btn, Activity.RESULT_OK, Intent().putExtra(TwitterAuthClient.EXTRA_USER_ID, System.nanoTime()))
        reachedHome(login)
    }

    @Test
    fun signUpWithEmailEnablesTheButtonOnValidInputAndReachesHome() {
        val login = welcome()
        login.tap(R.id.rl_sign_up_with_email)
        val email = TestApp.newEmail()
        login.type(R.id.et_email, email)
        login.type(R.id.et_user_name, "Bea")
        // With email and name filled but no password, the button stays unclickable; the password
        // completes the form.
        assertFalse(login.findViewById<View>(R.id.rl_sign_up).isClickable)
        login.type(R.id.et_password, "pass123")
        assertTrue(login.findViewById<View>(R.id.rl_sign_up).isClickable)

        login.tap(R.id.rl_sign_up)
        val me = reachedHome(login)
        assertEquals(email to "Bea", me.email to me.name)
    }

    @Test
    fun logInWithEmailWrongPasswordIsToastedRightOneReachesHome() {
        // account() leaves a signed-out account whose address is returned, and the test expects
        // "secret1" to be its password.
        val email = account()
        val login = welcome()
        login.tap(R.id.tv_sign_in)
        login.type(R.id.et_email, email)
        login.type(R.id.et_password, "wrong")
        login.tap(R.id.rl_next)
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        // A wrong password must start no activity at all, not just show a toast.
        assertNull(shadowOf(login).nextStartedActivity)

        login.type(R.id.et_password, "secret1")
        login.tap(R.id.rl_next)
        assertEquals(email, reachedHome(login).email)
    }

    @Test
    fun forgotPasswordMailsTheLinkOnceOrPointsToTheSocialLoginOrToastsAnUnknownEmail() {
        // Three signed-out accounts: one with email and password, one made through Facebook and
        // one through Google, each passed as a provider-prefixed token.
        val email = account()
        val social = TestApp.newEmail()
        App.displayService.facebookAuth("facebook:$social").blockingGet()
        App.displayService.logout().blockingGet()
        val google = TestApp.newEmail()
        App.displayService.googleAuth("google:$google").blockingGet()
        App.displayService.logout().blockingGet()
        val login = welcome()
        login.tap(R.id.tv_sign_in)
        login.tap(R.id.tv_forgot_password)

        // Snapshot so the next check can prove exactly one toast was added.
        val toasts = ShadowToast.shownToastCount()
        login.type(R.id.et_email, email)
        login.tap(R.id.rl_send)
        // Exactly one mail, of kind "password-reset", goes to the email account's address.
        assertEquals(listOf("password-reset"), TestApp.server.mails().filter { it.to == email }.map { it.kind })
        assertTrue(TestApp.server.mails().single { it.to == email }.link.startsWith("https://"))
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("Password reset link is sent to your email", ShadowToast.getTextOfLatestToast())

        // A Facebook-made account gets a dialog pointing to Facebook login and no mail.
        login.type(R.id.et_email, social)
        login.tap(R.id.rl_send)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(TestApp.visibleTexts(dialog.window!!.decorView).contains("Try Facebook login!"))
        assertTrue(TestApp.server.mails().none { it.to == social })

        login.type(R.id.et_email, google)
        login.tap(R.id.rl_send)
        assertTrue(TestApp.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Try Google login!"))
        assertTrue(TestApp.server.mails().none { it.to == google })

        // A fresh address with a "nobody-" prefix belongs to no account and is rejected with a
        // toast.
        login.type(R.id.et_email, "nobody-${TestApp.newEmail()}")
        login.tap(R.id.rl_send)
        assertEquals("Email address is not valid.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun screensOpenInTurnAndBackArrowsReturn() {
        val login = welcome()
        // Checks which fragment class currently fills R.id.container.
        fun at(screen: Class<*>) = assertEquals(screen, login.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        login.tap(R.id.tv_sign_in); at(LoginFragment::class.java)
        login.tap(R.id.tv_forgot_password); at(ForgotPasswordFragment::class.java)
        login.tap(R.id.iv_back); at(LoginFragment::class.java)
        login.tap(R.id.iv_back); at(WelcomeFragment::class.java)
        login.tap(R.id.rl_sign_up_with_email); at(SignUpFragment::class.java)
        login.tap(R.id.iv_back); at(WelcomeFragment::class.java)
    }

    @Test
    fun eyeIconShowsAndHidesThePassword() {
        val login = welcome()
        login.tap(R.id.tv_sign_in)
        val password = login.type(R.id.et_password, "pw1")
        // Applies the transformation method if one is set; with none set the raw text is shown, so
        // "***" means masked and "pw1" means visible.
        fun shown() = (password.transformationMethod?.getTransformation(password.text, password) ?: password.text).toString()
        assertEquals("***", shown())
        // An ACTION_UP at x one pixel short of the view's right coordinate; the same event sent
        // twice shows the password and then hides it again.
        val onIcon = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.right - 1f, 1f, 0)
        password.dispatchTouchEvent(onIcon)
        assertEquals("pw1", shown())
        password.dispatchTouchEvent(onIcon)
        assertEquals("***", shown())
    }

    @Test
    fun sharingAPageWhileLoggedOutOpensLoginWithTheSignInPrompt() {
        // Makes the overlay permission check pass, so OverlayActivity goes on to start the
        // service.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildActivity(OverlayActivity::class.java,
                Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "read https://example.com/a")).setup()
        // Robolectric does not run started services, so the queued service intent is taken and
        // OverlayService is built and started by hand with start id 1.
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(OverlayService::class.java, service).create().startCommand(0, 1)
        TestApp.idle()
        // TestApp.startNext is given LoginActivity; the sign-in prompt must then be the latest
        // toast.
        TestApp.startNext<LoginActivity>()
        assertEquals("Sign in before highlight", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyFormsCannotBeSentBeforeValidationPasses() {
        val login = welcome()
        login.tap(R.id.tv_sign_in)
        login.assertIgnoresTaps(R.id.rl_next)
        login.tap(R.id.tv_forgot_password)
        login.assertIgnoresTaps(R.id.rl_send)
        // Two back taps go from forgot password to login and then to welcome, where sign up is
        // reached.
        login.tap(R.id.iv_back)
        login.tap(R.id.iv_back)
        login.tap(R.id.rl_sign_up_with_email)
        login.assertIgnoresTaps(R.id.rl_sign_up)
    }

    private fun welcome(): LoginActivity = TestApp.startApp()

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Returns the value signUpAndIn gives, used as the account's email, after logging out so the
     * login screen starts signed out.
     */
    private fun account() = TestApp.signUpAndIn().also { App.displayService.logout().blockingGet() }

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling after the click lets fragment transactions and posted callbacks run before the
        // caller asserts.
        TestApp.idle()
    }

    /**
     * Returns the field so callers can inspect it afterwards, as the eye-icon test does.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).apply { setText(text) }

    /** Taps a sign-in button and answers the provider's screen as the host. */
    private fun Activity.signIn(button: Int, result: Int, data: Intent?): Intent {
        tap(button)
        // Removes the started-for-result intent from the queue; receiveResult then delivers the
        // answer for that same request to the activity.
        val asked = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(asked, result, data)
        TestApp.idle()
        return asked
    }

    /**
     * peekNextStartedActivity leaves the intent queued. The returned status object lets callers
     * check the signed-in email or name.
     */
    private fun reachedHome(login: Activity) = App.displayService.checkLogInStatus().blockingGet().also {
        assertEquals(HomeActivity::class.java.name, shadowOf(login).peekNextStartedActivity().component!!.className)
        assertTrue(login.isFinishing)
        assertEquals("success", it.status)
    }

    private fun Activity.assertIgnoresTaps(id: Int) {
        val button = findViewById<View>(id)
        val toasts = ShadowToast.shownToastCount()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Raw DOWN and UP events are sent instead of performClick, so the button's own
            // clickable state decides whether the tap counts.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        TestApp.idle()
        assertFalse(button.isClickable)
        // An unchanged toast count shows the tap produced neither a failure nor a success message.
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
