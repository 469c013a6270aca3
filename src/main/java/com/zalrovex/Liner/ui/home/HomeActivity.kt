/*
 * Hosts the home screen: on first creation it adds a HomeFragment to the container, then wires the
 * search, folders, highlights and account icons and the open-web button, each of which opens a
 * bottom sheet or an activity. Fetches through App.displayService fill folderInfo and the folder
 * list, then chain into refreshCollection, which rebinds the highlights icon with the fetched
 * highlights. While started, the activity is registered on the default EventBus. Events from
 * fragments and adapters either store shared state (folderInfo, loginStatusResponse, webSiteItems,
 * folderContent) or launch screens. Click handlers read that state at tap time, so what a sheet
 * opens with depends on which events and fetches have arrived by then.
 */
package com.zalrovex.Liner.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventOnClickAddToFolder
import com.zalrovex.Liner.adapter.EventOnClickDeletedFolder
import com.zalrovex.Liner.adapter.EventOnClickNormalFolder
import com.zalrovex.Liner.adapter.EventOnClickShareHighlight
import com.zalrovex.Liner.adapter.EventOnClickWebSiteBoard
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.FolderContent
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.ui.account.AccountFragment
import com.zalrovex.Liner.ui.account.OnClickEditPasswordEvent
import com.zalrovex.Liner.ui.account.OnClickEditProfile
import com.zalrovex.Liner.ui.account.OnClickFreeUserBoard
import com.zalrovex.Liner.ui.account.OnLogoutSucceeded
import com.zalrovex.Liner.ui.account.premium_promotion.PremiumPromotionFragment
import com.zalrovex.Liner.ui.choose_folder.ChooseFolderFragment
import com.zalrovex.Liner.ui.edit_password.EditPasswordActivity
import com.zalrovex.Liner.ui.edit_profile.EditProfileActivity
import com.zalrovex.Liner.ui.folder.FolderFragment
import com.zalrovex.Liner.ui.folder_detail.FolderDetailActivity
import com.zalrovex.Liner.ui.highlight_root.HighlightRootFragment
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import com.zalrovex.Liner.ui.hilighting_setting.HighlightingSettingActivity
import com.zalrovex.Liner.ui.liner_guide.TutorialActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import com.zalrovex.Liner.ui.no_color_filter_highlights.EventOnClickSearchIcon
import com.zalrovex.Liner.ui.no_color_filter_highlights.NoColorFilterHighlightsFragment
import com.zalrovex.Liner.ui.search.SearchFragment
import com.zalrovex.Liner.util.ModelMatcher
import com.zalrovex.Liner.util.SharedPreferenceUtil
import com.zalrovex.Liner.util.extension.dpToPx
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : AppCompatActivity(), AccountFragment.AccountFragmentInteractionListener,
        FolderFragment.FolderRootFragmentInteractionListener, HighlightRootFragment.HighlightRootInteractionListener,
        SearchFragment.SearchFragmentInteractionListener, HomeFragment.HomeFragmentListener {

    /**
     * Set from EventFolderContent events in onLoadedFolderContent.
     */
    var folderContent: FolderContent? = null
    /**
     * Read from the ARG_FROM_TUTORIAL extra in onCreate and handed to the first HomeFragment.
     */
    var fromTutorial: Boolean = false
    /**
     * Filled by EventOnReceivedLoginResponse. While it is null, every sheet and detail screen gets
     * premium status 0; otherwise it gets the response's premium value, which the !! requires to
     * be non-null.
     */
    var loginStatusResponse: LogInStatusResponse? = null
    /**
     * Filled by EventItems; until it is set, a tap on the highlights icon does nothing.
     */
    var webSiteItems: EventItems? = null
    /**
     * Holds whichever came last: a successful getFolderList response or an EventFetchedFolderInfo.
     * Folder taps are ignored while it is null, and refreshCollection pairs its items with the
     * collection.
     */
    var folderInfo: FolderInfoResponse? = null
    /**
     * Request code for TutorialActivity, matched again in onActivityResult.
     */
    val TUTORIAL_REQUEST = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        fromTutorial = intent.getBooleanExtra(ARG_FROM_TUTORIAL, false)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the HomeFragment under its TAG, and adding it again would stack a second one.
        if(null == savedInstanceState){
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, HomeFragment.newInstance(fromTutorial),
                            HomeFragment.TAG).commit()
        }
        // Must follow setContentView, because every setup step looks its views up by id in the
        // inflated layout.
        setupViews()
        detectKeyboard()
    }

    override fun onStart() {
        super.onStart()
        // Registration spans onStart to onStop, so events posted while the activity is stopped are
        // not delivered here and its stored state can miss them.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The welcome banner is removed only after a successful return from the tutorial started
        // in startTutorialActivity; a cancel or any other request code leaves it in place.
        if (requestCode == TUTORIAL_REQUEST && resultCode == Activity.RESULT_OK) {
            // The fragment is looked up by tag because it may have been recreated; if it is
            // missing or of another type, nothing happens.
            val fragment = supportFragmentManager.findFragmentByTag(HomeFragment.TAG);
            if (fragment is HomeFragment) {
                fragment.removeWelcomeBanner()
            }
        }
        Log.d("LDB21", "on activity result - home activity")
    }

    private fun setupViews() {
        // Folder setup also starts the fetch chain that ends in setupHighlightIcon, so the
        // highlights icon gets its listener only once those requests answer.
        setupSearchIcon()
        setupFolderIcon()
        setupAccountIcon()
        setupAccountIconDot()
        setupOpenWebBtn()
    }

    private fun setupOpenWebBtn() {
        val btn = findViewById<FloatingActionButton>(R.id.open_web_btn)
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Log.d("HOME", "tap web btn")
                // Opens the highlighting screen with an empty URL and the extra argument 3. The
                // slide-up animation is applied only on API 21 and above.
                val intent = HighlightingActivity.createIntent(this@HomeActivity, HighlightItem(url = ""), 3)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                } else {
                    startActivity(intent)
                }
            }
        })
    }

    private fun setupSearchIcon() {
        val imgView = findViewById<ImageView>(R.id.iv_search)
        imgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.SEARCH_TAB)
                val frag = SearchFragment.newInstance()
                frag.show(supportFragmentManager, frag.tag)
            }

        })
    }

    @SuppressLint("CheckResult")
    private fun setupFolderIcon() {
        // The click listener below captures this variable. It is reassigned, not mutated, when the
        // deleted-pages request ends, so a tap before then opens an empty list and a later tap
        // sees the new one.
        var folderList: MutableList<FolderItem> = ArrayList()
        // Two requests run in a chain: the folder list first, then the deleted pages, but only
        // after a success status. Each outcome (success, non-success status, or an error in either
        // request) ends in setupHighlightIcon, so each call rebinds the highlights tab once.
        bind(App.displayService.getFolderList())
                .subscribe({
                    response ->
                    if (response.status == "success") {
                        folderInfo = response

                        val activeFolders = mutableListOf<FolderItem>()
                        // Null items give an empty active list instead of failing.
                        response.items?.let { activeFolders.addAll(it) }

                        // Deleted Folders:
                        bind(App.displayService.getDeletedPages())
                                .subscribe({ deletedResponse ->
                                    if (deletedResponse.status == "success") {
                                        // After a successful deleted-pages response, its first
                                        // image URL and item count are passed along with the
                                        // active folders; the other branches pass the active
                                        // folders alone.
                                        folderList = ModelMatcher.makeTotalFolderList(activeFolders, deletedResponse.firstImageUrl, deletedResponse.itemCount)
                                    } else {
                                        folderList = ModelMatcher.makeTotalFolderList(activeFolders)
                                    }
                                    setupHighlightIcon()
                                }, {
                                    folderList = ModelMatcher.makeTotalFolderList(activeFolders)
                                    setupHighlightIcon()
                                })

                    } else {
                        setupHighlightIcon()
                    }
                }, {
                   setupHighlightIcon()
                })

        val imgView = findViewById<ImageView>(R.id.iv_folders)
        imgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.FOLDERS_TAB )
                Log.d("LDB32", "HomeActivity iv_folders click")
                // Opens with the list the last setupFolderIcon fetch built.
                val folderItemList = FolderItemList(folderList)
                // The !! on premium throws if a login response is present but its premium is null.
                val frag = FolderFragment.newInstance(folderItemList, if (loginStatusResponse != null) loginStatusResponse!!.premium!! else 0)
                frag.show(supportFragmentManager, frag.tag)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun getFolderList(): MutableList<FolderItem> {
        // The returned list is filled in place once both fetches have answered.
        val folderList: MutableList<FolderItem> = ArrayList()
        // The method returns at once with an empty list. A non-success folder status leaves the
        // list empty, and any entries appear only after the deleted-pages request answers.
        bind(App.displayService.getFolderList())
                .subscribe({
                    response ->
                    if (response.status == "success") {
                        folderInfo = response

                        val activeFolders = mutableListOf<FolderItem>()
                        response.items?.let { activeFolders.addAll(it) }

                        // Deleted Folders:
                        bind(App.displayService.getDeletedPages())
                                .subscribe({ deletedResponse ->
                                    if (deletedResponse.status == "success") {
                                        folderList.addAll(ModelMatcher.makeTotalFolderList(activeFolders, deletedResponse.firstImageUrl, deletedResponse.itemCount))
                                    } else {
                                        folderList.addAll(ModelMatcher.makeTotalFolderList(activeFolders))
                                    }
                                }, {
                                    folderList.addAll(ModelMatcher.makeTotalFolderList(activeFolders))
                                })

                    }
                })
        return folderList
    }

    @SuppressLint("CheckResult")
    private fun updateFolderList() {
        // Refreshes only folderInfo; errors are dropped, and the list held by the folders icon is
        // not rebuilt.
        bind(App.displayService.getFolderList())
                .subscribe({
                    response ->
                    if (response.status == "success") {
                        folderInfo = response

                    }
                }, {

                })
    }


    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        Log.d("LDB21", "on activity re-enter - home activity")
    }

    @SuppressLint("CheckResult")
    fun refreshCollection(){
        Log.d("LDB21", "refresh collection")
        // The highlights stay empty with time 0 unless folderInfo and both item lists are present.
        var highlightLastUpdateTime: Long = 0
        var highlightList: MutableList<HighlightItem> = mutableListOf()
        bind(App.displayService.postCollection(20, 0, 0, 0))
                .subscribe({ response ->
                    if(response.status == "success"){
                        if(folderInfo != null){
                            val projectItemList: List<FolderItem>? = folderInfo!!.items
                            val collectionItemList = response.items
                            if(projectItemList != null && collectionItemList != null){
                                val contentListForHighlightScreen = ModelMatcher.getContentListForHighlightScreen(projectItemList, collectionItemList)
                                // A non-empty list whose last item has a time supplies that time;
                                // for example, if the last of three items was updated at 1500,
                                // then highlightLastUpdateTime is 1500. An empty list, or a null
                                // time on the last item, yields a single NO_HIGHLIGHT placeholder
                                // with time 0.
                                if(!contentListForHighlightScreen.isEmpty() && contentListForHighlightScreen.last().lastUpdateTime != null){
                                    highlightList = contentListForHighlightScreen
                                    highlightLastUpdateTime = contentListForHighlightScreen.last().lastUpdateTime!!
                                }
                                else{
                                    highlightList = mutableListOf(HighlightItem(itemType = BaseItem.Section.NO_HIGHLIGHT))
                                }
                            }
                        }
                        // This runs for every success status, even when folderInfo is null; in
                        // that case an empty list and 0 are passed on. A non-success status leaves
                        // the previous listener in place.
                        setOnClickHighlightTab(highlightList, highlightLastUpdateTime)
                    }
                }, {
                    // A failed request still makes the tab usable; the sheet then loads its own list.
                    setOnClickHighlightTab(highlightList, highlightLastUpdateTime)
                })
    }

    /**
     * Each call replaces the earlier listener, so the sheet opens with the result of the latest
     * refreshCollection.
     */
    fun setOnClickHighlightTab(highlightList: MutableList<HighlightItem>, highlightLastUpdateTime: Long) {

        Log.d("LDB21", "set on click highlight tab")
        val imgView = findViewById<ImageView>(R.id.iv_highlight)

        imgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Log.d("LDB21", "Click highlights tab")
                if(webSiteItems != null){
                    Log.d("LDB21", "website items is not null")
                    App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.HIGHLIGHTS_TAB )
                    val highlightItemList = HighlightItemList(highlightList, highlightLastUpdateTime)
                    // The sheet gets the stored webSiteItems together with the list and time
                    // captured when this listener was set.
                    val frag = NoColorFilterHighlightsFragment.newInstance(webSiteItems!!, highlightItemList, if (loginStatusResponse != null) loginStatusResponse!!.premium!! else 0)
                    frag.show(supportFragmentManager, frag.tag)
                }
                else{
                    Log.d("LDB21", "website items is null")

                }
            }
        })
    }

    internal fun setupHighlightIcon() {
        Log.d("LDB21", "setup highlight icon")

        // Each call sends a new collection request, so repeated folder fetches each rebind the
        // tab.
        refreshCollection()
    }


    private fun setupAccountIcon() {
        val imgView = findViewById<ImageView>(R.id.iv_setting)
        imgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                App.logAction(AnalyticsConst.ARTICLES, AnalyticsConst.ARTICLES, AnalyticsConst.ACCOUNT_TAB)
                val frag = AccountFragment.newInstance(loginStatusResponse)
                frag.show(supportFragmentManager, frag.tag)
                // Records that the account screen was opened, so setupAccountIconDot leaves the
                // dot hidden on later launches, and hides the dot now.
                val prefUtil = SharedPreferenceUtil(this@HomeActivity)
                prefUtil.updateOpenAccountScreenStatuss(true)

                val imageView = findViewById<ImageView>(R.id.iv_notification_dot_account)
                if(imageView != null){
                    imageView.visibility = View.GONE
                }

            }
        })
    }

    override fun onClickHighlightSettingSection() {
        startActivity(HighlightingSettingActivity.createIntent(this))
    }

    // Treats a large gap between the root view and the activity root as an open soft keyboard.
    private fun detectKeyboard(){
        val activityRootView = findViewById<View>(R.id.activity_home_root)
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            // Example: a root view of 2000 px and an activity root of 1200 px give 800 px, above
            // 200 dp (600 px at 3x density), so the keyboard counts as shown.
            val heightDiff = activityRootView.rootView.height  - activityRootView.height
            if (heightDiff > dpToPx(200, this@HomeActivity)) {
                logs("SHOW", "KEYBOARD")
                // An event is posted on every layout pass, including repeats of an unchanged
                // state.
                EventBus.getDefault().post(EventOnKeyboardStatusChanged(true))
            } else {
                logs("HIDE", "KEYBOARD")
                EventBus.getDefault().post(EventOnKeyboardStatusChanged(false))
            }
        }
    }

    private fun setupAccountIconDot(){
        val prefUtil = SharedPreferenceUtil(this)
        val isAccountScreenOpened = prefUtil.openAccountScreenStatus
        // The dot shows on each launch until the account screen has been opened once.
        if(isAccountScreenOpened == false){
            val imageView = findViewById<ImageView>(R.id.iv_notification_dot_account)
            if(imageView != null){
                imageView.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickNormalFolder(eventOnClickNormalFolder: EventOnClickNormalFolder) {
        Log.d("LDB21", "on click normal folder")
        // The folder detail screen needs folderInfo, so a tap that arrives before any folder info
        // is only logged.
        if(folderInfo != null){
            Log.d("LDB21", "folder info not null")
            startActivity(FolderDetailActivity.createIntent(this, eventOnClickNormalFolder.folder, deletedFolder = false, folderInfoResponse = folderInfo!!, premiumStatus = if (loginStatusResponse != null) loginStatusResponse!!.premium!! else 0))
        }
        else{
            Log.d("LDB21", "folder info null")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickDeletedFolder(eventOnClickDeletedFolder: EventOnClickDeletedFolder) {
        Log.d("LDB21", "on click deleted folder")
        if(folderInfo != null){
            Log.d("LDB21", "folder info not null")
            // The same as a normal folder tap, except that deletedFolder is true.
            startActivity(FolderDetailActivity.createIntent(this, eventOnClickDeletedFolder.folder, deletedFolder = true, folderInfoResponse = folderInfo!!, premiumStatus = if (loginStatusResponse != null) loginStatusResponse!!.premium!! else 0))
        }
        else{
            Log.d("LDB21", "folder info null")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickEditProfile(event: OnClickEditProfile) {
        val intent = EditProfileActivity.createIntent(this, event.logInStatusResponse)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickEditPassword(event: OnClickEditPasswordEvent) {
        val intent = EditPasswordActivity.createIntent(this, event.logInStatusResponse)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(event: OnLogoutSucceeded) {
        // Login starts on top of this activity, which stays in the back stack.
        startActivity(LoginActivity.createIntent(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadedFolderContent(folderContent: EventFolderContent) {
        this.folderContent = folderContent.folderContent
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadedItems(eventItems: EventItems) {
        // The highlights icon reads this field when tapped.
        webSiteItems = eventItems
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickFreeUserBoard(onClickFreeUserBoard: OnClickFreeUserBoard) {
        val premiumPromotion = PremiumPromotionFragment.newInstance()
        premiumPromotion.show(supportFragmentManager, premiumPromotion.tag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickSearchIcon(onClick: EventOnClickSearchIcon) {
        val frag = SearchFragment.newInstance()
        frag.show(supportFragmentManager, frag.tag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickShareHighlight(eventOnClickShareHighlight: EventOnClickShareHighlight){
        // Null or blank highlighted text shares only the link built from shareId. Otherwise the
        // text comes first, then a newline, "See More: " and the link.
        if(eventOnClickShareHighlight.highlightedText.isNullOrBlank()){
            var textToShare = "http://share.example/${eventOnClickShareHighlight.shareId}"
            //---intent to send text---
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
            sendIntent.type = "text/plain"
            // Verify the intent will resolve to at least one activity

            if (sendIntent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(sendIntent, "Share this highlighted page via"))
            }
        }
        else{
            var textToShare = "http://share.example/${eventOnClickShareHighlight.shareId}"
            textToShare = "${eventOnClickShareHighlight.highlightedText}" + "\n" + "See More: " + textToShare
            //---intent to send text---
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
            sendIntent.type = "text/plain"
            // Verify the intent will resolve to at least one activity

            if (sendIntent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(sendIntent, "Share this highlighted page via"))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickAddToFolder(eventOnClickAddToFolder: EventOnClickAddToFolder){

        // folderInfo is passed even when it is null, unlike the folder tap handlers.
        val frag = ChooseFolderFragment.newInstance(eventOnClickAddToFolder.highlightItem, folderInfo, eventOnClickAddToFolder.folderName, if (loginStatusResponse != null) loginStatusResponse!!.premium!! else 0)
        frag.show(supportFragmentManager, frag.tag)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchedFolderInfo(eventFetchedFolderInfo: EventFetchedFolderInfo){
        // Overwrites any folder info from the folder list fetch; the latest one wins.
        folderInfo = eventFetchedFolderInfo.folderInfoResponse
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startHighlightWebViewActivity(eventOnClickWebSiteBoard: EventOnClickWebSiteBoard){
        val intent = HighlightingActivity.createIntent(this, eventOnClickWebSiteBoard.websiteInfoItem)
        // The slide-in animation is applied only on API 21 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            startActivity(intent)
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        }
        else{
            startActivity(intent)
        }
    }

    fun reloadFolderAndHighlightScreenContent(eventRefreshHomeScreen: EventRefreshHomeScreen){
        Log.d("LDB21", "reload folder and highlight screen content")
        // Reruns the whole folder fetch chain, which rebuilds the folder list, rebinds the folders
        // icon and, at its end, refreshes the highlights tab.
        setupFolderIcon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedLoginResponse(eventOnReceivedLoginResponse: EventOnReceivedLoginResponse){
        loginStatusResponse = eventOnReceivedLoginResponse.loginStatusResponse
    }

    override fun startLoginActivity() {
        startActivity(LoginActivity.createIntent(this))
    }

    override fun startTutorialActivity(loginStatus: LogInStatusResponse) {
        Log.d("LDB21", "start tutorial activity - home activity")
        // A null email becomes an empty string; the result comes back to onActivityResult under
        // TUTORIAL_REQUEST.
        startActivityForResult(TutorialActivity.createIntent(this, userEmail = loginStatus.email ?: ""), TUTORIAL_REQUEST)

    }

    companion object {
        val ARG_FROM_TUTORIAL = "from_tutorial"
        /**
         * fromTutorial defaults to false and is read back in onCreate, which passes it on to
         * HomeFragment.
         */
        fun createIntent(context: Context, fromTutorial: Boolean = false): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(ARG_FROM_TUTORIAL, fromTutorial)
            return intent
        }
    }
}
