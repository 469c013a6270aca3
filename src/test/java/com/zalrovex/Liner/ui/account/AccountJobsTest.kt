/*
 * Robolectric tests for the account sheet opened from Home's settings icon. They cover the shown
 * user, the help and social rows' intents, the desktop link mail, profile editing with a photo
 * picked from a faked MediaStore, password change, logout, the free users' board, and dismissing
 * the sheet early. home() signs up a fresh user and stores the email that later assertions compare
 * against. Undelivered RxJava errors are collected into rxErrors by a global handler that is reset
 * after each test. Requests that finish on OkHttp threads are awaited with waitFor, because
 * TestApp.idle alone does not wait for them.
 */
package com.zalrovex.Liner.ui.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.internal.view.menu.MenuBuilder
import com.zalrovex.Liner.R
import com.zalrovex.Liner.TestApp
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.ui.account.premium_promotion.PremiumPromotionFragment
import com.zalrovex.Liner.ui.edit_password.EditPasswordActivity
import com.zalrovex.Liner.ui.edit_profile.EditProfileActivity
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the RxJava global error handler installed in setUp; only the dismiss test reads
     * it.
     */
    private val rxErrors = mutableListOf<Throwable>()
    /**
     * Set only by home(), so a test that reads it must have gone through home() or openSheet's
     * default argument.
     */
    private lateinit var email: String

    @Before
    fun setUp() {
        TestApp.install()
        RxJavaPlugins.setErrorHandler { rxErrors.add(it) }
    }

    @After
    fun tearDown() = RxJavaPlugins.setErrorHandler(null)

    private fun home(): HomeActivity {
        email = TestApp.signUpAndIn()
        return TestApp.startApp()
    }

    /**
     * The default argument signs up a new user; passing an existing Home reopens the sheet for the
     * same user.
     */
    private fun openSheet(home: HomeActivity = home()): AccountFragment {
        home.findViewById<View>(R.id.iv_setting).performClick()
        TestApp.idle()
        // single() fails if an earlier sheet is still attached, which is why the profile test
        // dismisses the first sheet before reopening one.
        return home.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
    }

    private fun AccountFragment.texts() = TestApp.visibleTexts(view!!)
    private fun AccountFragment.click(id: Int) { view!!.findViewById<View>(id).performClick(); TestApp.idle() }

    private fun gearMenu(sheet: AccountFragment, label: String) {
        sheet.click(R.id.iv_setting)
        // Cast to MenuBuilder so performItemAction can fire the item's click handling the way a
        // tap does.
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu as MenuBuilder
        // single() fails when no item, or more than one, carries the label.
        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.single { it.title == label }, 0)
        TestApp.idle()
    }

    private fun me() = App.displayService.checkLogInStatus().blockingGet()

    /** Idles until the condition holds: Retrofit's enqueue runs on OkHttp's threads, which TestApp.idle does not count. */
    private fun waitFor(condition: () -> Boolean) {
        // A 20-second wall-clock limit; check throws with its message, so a hang becomes a test
        // failure instead of a stuck run.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition never held" }
            TestApp.idle()
            // Yielding between idles lets the OkHttp threads run and post their results back.
            Thread.yield()
        }
    }

    private fun openEditProfile(home: HomeActivity = home()): EditProfileActivity {
        openSheet(home).click(R.id.rl_user_thumbnail)
        return TestApp.startNext()
    }

    /** Grants storage, taps the camera and answers the picker with a content Uri whose MediaStore row points at the bytes. */
    private fun pickPhoto(screen: EditProfileActivity, bytes: ByteArray, pathType: Int = Cursor.FIELD_TYPE_STRING) {
        // Granting storage first makes the camera tap go straight to the picker; without it the
        // tap requests the permission, as the profile test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.rl_camera_icon).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to "image/*", pick.action to pick.type)
        // The temporary file holds the same bytes, and the cursor hands back its path when the app
        // queries the Uri.
        val file = File.createTempFile("photo", ".png").apply { deleteOnExit(); writeBytes(bytes) }
        val uri = Uri.parse("content://gallery.test/images/7")
        // The content resolver shadow serves the bytes on reads of the Uri and the fake cursor on
        // queries of it.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        shadowOf(app.contentResolver).setCursor(uri, object : BaseCursor() {
            // A single-row cursor: every column name maps to index 0, whose type is pathType and
            // whose string is the temporary file's path.
            override fun moveToFirst() = true
            override fun getColumnIndex(name: String) = 0
            override fun getType(index: Int) = pathType
            override fun getString(index: Int) = file.path
            override fun close() {}
        })
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        TestApp.idle()
    }

    private val png: ByteArray by lazy {
        // A 4x6 RGB image encoded as PNG with ImageIO, built once per instance; the profile test
        // compares it byte for byte with what the photo URL serves.
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    }

    @Test
    fun sheetShowsTheUserFromTheServerWithTheFreeUsersBoard() {
        val sheet = openSheet()
        // Names and email come from the server's record of the user that home() just signed up.
        assertTrue(sheet.texts().containsAll(listOf("An", "Ann", email)))
        // A free user has no premium icon, while the status card is shown.
        assertEquals(View.GONE, sheet.view!!.findViewById<View>(R.id.rl_premium_icon).visibility)
        assertTrue(sheet.view!!.findViewById<View>(R.id.cl_user_status_card).isShown)
    }

    @Test
    fun helpSocialRecommendFeedbackAndBugRowsStartTheirIntents() {
        val sheet = openSheet()
        // Registers a handler for plain-text sends so the recommend row has something to resolve
        // to.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "share"; name = "Share" } })
        // Clicks a row, then pops the next activity the app started; each row below returns a
        // chooser or a view intent.
        fun next(id: Int): Intent { sheet.click(id); return shadowOf(app).nextStartedActivity }
        assertEquals(Uri.parse("https://support.app.example/hc/en-us/articles/360004716832-How-to-Highlight-on-Android"), next(R.id.rl_how_to_use_liner).data)
        assertEquals(Uri.parse("https://twitter.com/exampleapp"), next(R.id.rl_follow_on_twitter).data)
        assertEquals(Uri.parse("https://www.facebook.com/exampleapp/"), next(R.id.rl_us_on_facebook).data)
        val share = next(R.id.rl_recommend_for_friends).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Let's get Example App : http://app.example/", share.getStringExtra(Intent.EXTRA_TEXT))
        for ((id, subject) in listOf(R.id.rl_send_feedback to "Feedback", R.id.rl_bug_report to "Bug Report")) {
            val mail = next(id).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // Action, the mailto address taken from the data's scheme-specific part, and the
            // subject are compared as one list for each row.
            assertEquals(listOf(Intent.ACTION_SENDTO, "contact@app.example", subject),
                listOf(mail.action, mail.data!!.schemeSpecificPart, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        }
    }

    @Test
    fun desktopRowMailsTheLinkAndSaysSo() {
        openSheet().click(R.id.rl_get_desktop_version)
        // The fake server records outgoing mails, and the newest one must be the desktop link for
        // this user's email.
        assertEquals("desktop-link to $email", TestApp.server.mails().last().toString())
        assertEquals("Desktop version download link is sent to your email", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editProfileSavesNameEmailAndPickedPhotoAndTheSheetShowsThem() {
        val home = home()
        val screen = openEditProfile(home)
        screen.findViewById<View>(R.id.rl_camera_icon).performClick()
        // Storage is not granted yet, so the first camera tap requests it; Robolectric records the
        // request as an activity-for-result with that action.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).nextStartedActivityForResult.intent.action)
        val newEmail = TestApp.newEmail()
        screen.findViewById<EditText>(R.id.et_user_name).setText("Bea Lee")
        screen.findViewById<EditText>(R.id.et_email).setText(newEmail)
        pickPhoto(screen, png)
        screen.findViewById<View>(R.id.rl_done).performClick()
        // The photo upload finishes on another thread, so the test waits for its toast; the name
        // and email toasts must have shown by then.
        waitFor { ShadowToast.showedToast("Successfully updated profile photo.") }
        assertTrue(ShadowToast.showedToast("Successfully updated user name.") && ShadowToast.showedToast("Successfully updated email."))
        assertTrue(screen.isFinishing)
        // Dismissing the first sheet lets openSheet's single() find exactly one sheet again.
        home.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().dismiss()
        val sheet = openSheet(home)
        assertTrue(sheet.texts().containsAll(listOf("Bea Lee", newEmail)))
        // Downloads from the photo URL the server now reports and compares the result with the
        // picked PNG.
        assertArrayEquals(png, URL(me().photoUrl).readBytes())
    }

    @Test
    fun gearMenuEditPasswordRefusesAWrongOldPasswordThenChangesIt() {
        gearMenu(openSheet(), "Edit password")
        val screen = TestApp.startNext<EditPasswordActivity>()
        // Baseline toast count: tapping done with empty fields must neither show a toast nor
        // finish the screen.
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<View>(R.id.rl_done).performClick()
        TestApp.idle()
        assertEquals(toasts to false, ShadowToast.shownToastCount() to screen.isFinishing)
        fun submit(old: String) {
            for ((id, text) in listOf(R.id.et_current_password to old, R.id.et_new_password to "newpass1", R.id.et_confirm_new_password to "newpass1"))
                screen.findViewById<TextView>(id).text = text
            screen.findViewById<View>(R.id.rl_done).performClick()
            TestApp.idle()
        }
        submit("wrong99")
        assertEquals("The current password is incorrect." to false, ShadowToast.getTextOfLatestToast() to screen.isFinishing)
        // With the correct current password the change succeeds, the screen finishes, and the new
        // password signs in against the server.
        submit("secret1")
        assertEquals("Password successfully changed." to true, ShadowToast.getTextOfLatestToast() to screen.isFinishing)
        assertEquals("success", App.displayService.signInWithEmail(email, "newpass1").blockingGet().status)
    }

    @Test
    fun gearMenuLogOutEndsTheSessionAndShowsLogin() {
        gearMenu(openSheet(), "Log out")
        assertEquals("Logout Succeeded!", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java, TestApp.startNext<Activity>().javaClass)
        // After logging out, the status check no longer reports success.
        assertFalse(me().status == "success")
    }

    @Test
    fun freeUsersBoardOpensThePremiumPromotionWithoutAPurchase() {
        val home = home()
        val board = openSheet(home).view!!.findViewById<RecyclerView>(R.id.rv_pager_status)
        board.getChildAt(0).performClick()
        TestApp.idle()
        val promo = home.supportFragmentManager.fragments.filterIsInstance<PremiumPromotionFragment>().single()
        assertTrue(TestApp.visibleTexts(promo.view!!).contains("Go Premium"))
        // Opening the promotion must leave premium at 0, so nothing was bought.
        assertEquals(0, me().premium)
    }

    @Test
    fun photoWithoutAFilePathOrRefusedByTheServerIsToldAsNotUpdated() {
        val screen = openEditProfile()
        val wrong = app.getString(R.string.something_went_wrong)
        // A null path column makes done fail at once with the generic error, without waiting on
        // the network.
        pickPhoto(screen, png, Cursor.FIELD_TYPE_NULL)
        screen.findViewById<View>(R.id.rl_done).performClick()
        assertEquals(wrong, ShadowToast.getTextOfLatestToast())
        pickPhoto(screen, png)
        // Logging out on the service side makes the server refuse the upload; the error arrives
        // asynchronously, so the test waits for one more toast.
        App.displayService.logout().blockingGet()
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<View>(R.id.rl_done).performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals(wrong to false, ShadowToast.getTextOfLatestToast() to screen.isFinishing)
    }

    @Test
    fun sheetDismissedBeforeTheServerAnswersDoesNotCrash() {
        val home = home()
        // Opening and dismissing happen inside a block synchronized on TestApp.server, idling only
        // the main looper, so the dismiss comes before the server's answer.
        synchronized(TestApp.server) {
            home.findViewById<View>(R.id.iv_setting).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            home.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
        TestApp.idle()
        // The late answer reaching a dismissed sheet must not raise any undelivered RxJava error.
        assertEquals(emptyList<Throwable>(), rxErrors)
    }
}
