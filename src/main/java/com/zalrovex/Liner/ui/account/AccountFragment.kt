/*
 * Shows the user's account screen as a bottom sheet, filled from a login status passed in as an
 * argument or fetched by the presenter. onCreate reads that status and attaches the presenter.
 * onCreateView inflates the layout. onViewCreated wires every row's click handler, then either
 * renders the stored status or asks the presenter for it. The AccountContract.View overrides at
 * the end are how results are shown. updateAccountScreenData stores the status and email that
 * later clicks (profile, edit password, desktop email) need. Outward effects go through the host
 * activity's listener, EventBus posts, analytics calls and external intents.
 */
package com.zalrovex.Liner.ui.account

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.UserStatusBoardRecyclerAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.ui.onboarding.OnboardingActivity
import com.zalrovex.Liner.util.extension.requireView
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

/**
 * Must be hosted by an activity that implements AccountFragmentInteractionListener, or onAttach
 * throws.
 */
class AccountFragment: BottomSheetDialogFragment(), AccountContract.View {
    private lateinit var v: View
    private var listener: AccountFragmentInteractionListener? = null

    /**
     * Null until the arguments or updateAccountScreenData supply it; while null, the thumbnail
     * click and the Edit password item only log.
     */
    private var loginStatus: LogInStatusResponse? = null
    /**
     * Set only in updateAccountScreenData, so the desktop-version row does nothing until user info
     * has arrived.
     */
    private var userEmail: String? = null

    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onViewCreated and onResume
     * use it.
     */
    private lateinit var presenter: AccountContract.Presenter

    companion object {
        val ARG_LOGIN_STATUS = "login_status"

        /**
         * The status may be null. It is kept as a Serializable argument so a recreated fragment
         * can read it again in onCreate.
         */
        fun newInstance(logInStatusResponse: LogInStatusResponse?): AccountFragment {
            val fragment = AccountFragment()
            val args = Bundle()
            args.putSerializable(ARG_LOGIN_STATUS, logInStatusResponse)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Casting to the nullable type means an absent key gives null instead of throwing.
            loginStatus = it.getSerializable(ARG_LOGIN_STATUS) as LogInStatusResponse?
        }

        // presenter
        presenter = AccountPresenter().apply {
            // Inside apply, this is the presenter, so the fragment must be named explicitly.
            attachView(this@AccountFragment)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        v = inflater.inflate(R.layout.fragment_account_launching_event, container, false)

        // expand the bottom sheet when the dialog is shown
        dialog.setOnShowListener { dialog ->
            v = inflater.inflate(R.layout.fragment_account_launching_event, container, false)
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            // The !! throws if the dialog has no view with the design_bottom_sheet id.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            // Expanding on show makes the sheet open fully rather than stopping at its peek
            // height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handlers are installed before showUserAccountInfo, which may render immediately from
        // the argument status.
        initMenuButton()
        setupReccomendForFriends()
        setupHowToUseLiner()
        setupFollowTwitter()
        setupFollowFacebook()
        setupSendFeedback()
        setupBugReport()
        setupHighlightInOtherApps()
        setupGetDesktopVersionSection()
        setupUserThumbnailArea()
        setupUserStatusBoardRecyclerView()
        showUserAccountInfo()
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT)
        // Runs on every resume, so user info is refreshed even when a status came from the
        // arguments. With no argument, the first open requests it twice: once here and once in
        // showUserAccountInfo.
        presenter.getUserInfo()
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Checks the activity rather than the context argument. Failing here with
        // ClassCastException keeps listener non-null for as long as the fragment is attached.
        if (activity is AccountFragmentInteractionListener) {
            listener = activity as AccountFragmentInteractionListener
        } else {
            throw ClassCastException("Activity must implement AccountFragmentInteractionListener.")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach; the ?. calls on listener then do nothing.
        listener = null
    }

    /**
     * onStart runs after onViewCreated, so the view!! inside setupExpandMatchParentScreen finds a
     * view.
     */
    override fun onStart() {
        super.onStart()
        // setup expand match parent screen
        setupExpandMatchParentScreen()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // No cause is checked, so every dismissal is logged as a swipe-down close.
        App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.CLOSE_SWIPE_DOWN)
    }

    /**
     * Used only by the Highlight settings item of the settings menu.
     */
    interface AccountFragmentInteractionListener {
        fun onClickHighlightSettingSection()
    }

    private fun showUserAccountInfo() {
        // A known status is rendered without a network round trip; otherwise the presenter is
        // asked for it.
        if(loginStatus != null) {
            updateAccountScreenData(loginStatus!!)
        } else {
            presenter.getUserInfo()
        }
    }

    private fun setupUserStatusCard() {
        if(requireView().findViewById<ConstraintLayout>(R.id.cl_user_status_card) != null) {
            // Only premium == 1 hides the card and returns. Any other value, a null premium or a
            // missing status shows it; for example, premium 0 leaves the card visible.
            if(loginStatus?.premium != null && loginStatus?.premium == 1) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_user_status_card).visibility = GONE
                return
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_user_status_card).visibility = VISIBLE
        }
    }

    private fun setupExpandMatchParentScreen() {
        dialog?.let {
            // The sheet container is stretched to full height so the expanded sheet can cover the
            // screen.
            it.findViewById<View>(R.id.design_bottom_sheet).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val contentView = view!!
        // post defers the read until after layout, when measuredHeight holds the content's real
        // height. Using it as peekHeight lets the collapsed sheet show all the content.
        contentView.post {
            // let the bottom sheet open at the full height of its content
            BottomSheetBehavior.from(contentView.parent as View).peekHeight = contentView.measuredHeight
        }
    }

    private fun setupUserStatusBoardRecyclerView() {
        val layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        // A horizontal linear layout manager makes the status cards page sideways; the adapter is
        // built without any data.
        requireView().findViewById<RecyclerViewPager>(R.id.rv_pager_status)?.layoutManager = layoutManager
        val adapter = UserStatusBoardRecyclerAdapter()
        requireView().findViewById<RecyclerViewPager>(R.id.rv_pager_status)?.adapter = adapter
    }

    private fun setupUserThumbnailArea() {
        requireView().findViewById<RelativeLayout>(R.id.rl_user_thumbnail)?.setOnClickListener {
            App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.PROFILE_IMG)
            // A tap before the status is known is logged but opens nothing.
            if(loginStatus != null) {
                EventBus.getDefault().post(OnClickEditProfile(loginStatus!!))
            }
        }
    }

    private fun setupHowToUseLiner() {
        requireView().findViewById<RelativeLayout>(R.id.rl_how_to_use_liner)?.setOnClickListener {
            App.logAction(
                AnalyticsConst.ACCOUNT,
                AnalyticsConst.ACCOUNT,
                AnalyticsConst.HOW_TO_USE_LINER
            )
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.app.example/hc/en-us/articles/360004716832-How-to-Highlight-on-Android"))
            startActivity(browserIntent)
        }
    }
    private fun setupFollowTwitter() {
        requireView().findViewById<RelativeLayout>(R.id.rl_follow_on_twitter)?.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleapp"))
            startActivity(browserIntent)
        }
    }

    private fun setupFollowFacebook() {
        requireView().findViewById<RelativeLayout>(R.id.rl_us_on_facebook)?.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp/"))
            startActivity(browserIntent)
        }
    }

    private fun setupReccomendForFriends() {
        requireView().findViewById<RelativeLayout>(R.id.rl_recommend_for_friends)?.setOnClickListener {
            App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.RECOMMEND_FOR_FRIENDS)
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, "Let's get Example App : http://app.example/")
                type = "text/plain"
            }
            // The chooser opens only if some app accepts a text/plain ACTION_SEND; otherwise the
            // tap only logs.
            if (sendIntent.resolveActivity(activity?.packageManager) != null) {
                startActivity(Intent.createChooser(sendIntent, "Share Example App to your friend"))
            }
        }
    }

    private fun setupSendFeedback() {
        requireView().findViewById<RelativeLayout>(R.id.rl_send_feedback)?.setOnClickListener {
            App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.SEND_FEEDBACK)
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SENDTO
                // ACTION_SENDTO with a mailto URI limits the choice to email apps. Feedback and
                // bug report share the address and differ only in subject and chooser title.
                data = Uri.fromParts("mailto", "contact@app.example", null)
                putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                putExtra(Intent.EXTRA_TEXT, "")
            }
            startActivity(Intent.createChooser(sendIntent, "Feedback"))
        }
    }

    private fun setupBugReport() {
        requireView().findViewById<RelativeLayout>(R.id.rl_bug_report)?.setOnClickListener {
            App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.BUG_REPORT)
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SENDTO
                data = Uri.fromParts("mailto", "contact@app.example", null)
                putExtra(Intent.EXTRA_SUBJECT, "Bug Report")
                putExtra(Intent.EXTRA_TEXT, "")
            }
            startActivity(Intent.createChooser(sendIntent, "Bug Report"))
        }
    }

    private fun setupHighlightInOtherApps() {
        // Unlike most rows, this lookup has no ?., so the layout must contain this id or the call
        // throws.
        requireView().findViewById<RelativeLayout>(R.id.rl_highlight_in_other_apps).setOnClickListener {
            this.startOnboardingActivity()
        }
    }

    private fun startOnboardingActivity() {
        // The context is null once detached, and then the tap does nothing.
        context?.let { context ->
            startActivity(OnboardingActivity.createIntent(context))
        }
    }

    private fun setupGetDesktopVersionSection() {
        requireView().findViewById<RelativeLayout>(R.id.rl_get_desktop_version).setOnClickListener {
            App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.GET_DESKTOP)
            // No-op until updateAccountScreenData has stored an email.
            if (userEmail != null) presenter.sendDesktopVersionEmail(userEmail!!)
        }
    }

    private fun initMenuButton() {
        requireView().findViewById<ImageView>(R.id.iv_setting)?.setOnClickListener {
            App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.MORE)
            // The popup is anchored to the same settings icon that was tapped.
            showSettingsMenu(requireView().findViewById<ImageView>(R.id.iv_setting))
        }
    }

    /**
     * Builds a new three-item popup on every call.
     */
    fun showSettingsMenu(view: View) {
        // settings menu anchored to the given view
        val popupMenu: MaterialPopupMenu = popupMenu {
            section {
                item {
                    label = "Highlight settings"
                    // Goes to the host activity; after detach the ?. makes it a no-op.
                    callback = {
                        listener?.onClickHighlightSettingSection()
                    }
                }
                item {
                    label = "Edit password"
                    // Posts the edit-password event only when a login status is known.
                    callback = {
                        App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.MORE_EDIT_PASSWORD)
                        loginStatus?.let { EventBus.getDefault().post(OnClickEditPasswordEvent(it)) }
                    }
                }
                item {
                    label = "Log out"
                    // The presenter performs the logout; success comes back through
                    // moveToLoginScreen.
                    callback = {
                        App.logAction(AnalyticsConst.ACCOUNT, AnalyticsConst.ACCOUNT, AnalyticsConst.MORE_LOGOUT)
                        presenter.logout()
                    }
                }
            }
        }
        // The popup needs a context, so nothing is shown while detached.
        context?.let { context ->
            popupMenu.show(context, view)
        }
    }


    // ===================
    // Override functions
    // ===================
    override fun showErrorToast(message: String) {
        // Errors use a short toast, and are skipped when there is no context.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun moveToLoginScreen() {
        Log.d("LDB21", "move to login screen")
        context?.let {
            Toast.makeText(it, "Logout Succeeded!", Toast.LENGTH_SHORT).show()
        }
        // The toast needs a context, but the OnLogoutSucceeded event is posted either way, leaving
        // the navigation to EventBus subscribers.
        EventBus.getDefault().post(OnLogoutSucceeded())

    }

    override fun updateAccountScreenData(logInStatusResponse: LogInStatusResponse) {
        // A result arriving after the view is destroyed is dropped, and neither the fields nor the
        // UI change.
        if (view == null) return

        loginStatus = logInStatusResponse
        userEmail = logInStatusResponse.email

        // update user photo url
        if(context?.applicationContext != null) {
            // Loading with the application context ties the request to the app's lifetime rather
            // than this fragment's. The listener hides the initial-letter text once the photo is
            // ready and leaves it visible on failure. Both callbacks return false, so Glide still
            // does its default handling.
            Glide.with(context!!.applicationContext).load(logInStatusResponse.photoUrl).centerCrop()
                .listener(object: RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                    ): Boolean {
                        view?.findViewById<TextView>(R.id.tv_user_initial_letter)?.visibility = GONE
                        return false
                    }

                    override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(requireView().findViewById<CircleImageView>(R.id.iv_user_thumbnail))
        }
        // Sets the initial-letter text. A name shorter than 2 characters is shown whole, so "J"
        // gives "J" and "" gives "". Longer names give their first two characters, so "Kim" gives
        // "Ki". A null name gives "U".
        if(loginStatus?.name?.length != null) {
            if(loginStatus?.name?.length!! < 2) {
                requireView().findViewById<TextView>(R.id.tv_user_initial_letter)?.text = loginStatus?.name
            } else {
                requireView().findViewById<TextView>(R.id.tv_user_initial_letter)?.text = loginStatus?.name?.substring(0, 2)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_initial_letter)?.text = "U"
        }
        // update user name
        requireView().findViewById<TextView>(R.id.tv_user_name)?.text = logInStatusResponse.name

        // update user email
        requireView().findViewById<TextView>(R.id.tv_user_email)?.text = logInStatusResponse.email

        // The premium icon is only ever made visible here, so once shown it stays for the life of
        // the view.
        if(logInStatusResponse.premium == 1) {
            requireView().findViewById<ImageView>(R.id.rl_premium_icon)?.visibility = VISIBLE
        }
        // Runs last so the card visibility reflects the status stored just above.
        setupUserStatusCard()
    }

    override fun showToastMessage(message: String) {
        // Messages use a long toast, while showErrorToast uses a short one.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }
}
