/*
 * Hosts the folder detail screen. It reads a folder, its info response, a deleted flag and a
 * premium status from the launching intent, binds the folder to the layout, and adds a
 * FolderDetailFragment on first creation. While started, it is registered on the default EventBus,
 * and its main-thread subscribers turn events into actions: sharing a highlight or folder URL
 * through a chooser, opening HighlightingActivity, or showing a ChooseFolderFragment dialog.
 * Launch it through createIntent, because onCreate casts the serializable extras without null
 * checks.
 */
package com.zalrovex.Liner.ui.folder_detail

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventOnClickAddToFolder
import com.zalrovex.Liner.adapter.EventOnClickShareHighlight
import com.zalrovex.Liner.adapter.EventOnClickWebSiteBoard
import com.zalrovex.Liner.databinding.ActivityFolderDetailBinding
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.ui.choose_folder.ChooseFolderFragment
import com.zalrovex.Liner.ui.folder.FolderFragment
import com.zalrovex.Liner.ui.highlight_webview.HighlightingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FolderDetailActivity : AppCompatActivity() {

    companion object {
        val ARG_FOLDER_INFO = "folder_info"
        val ARG_DELETED_FOLDER = "deleted_folder"
        val ARG_FOLDER_INFO_RESPONSE = "folder_info_response"
        val ARG_PREMIUM = "premium"

        /**
         * deletedFolder has a default but sits before required parameters. Callers that skip it
         * must pass folderInfoResponse and premiumStatus by name. Both objects are read back with
         * getSerializableExtra, so they must be Serializable.
         */
        fun createIntent(context: Context, folder: FolderItem, deletedFolder: Boolean = false, folderInfoResponse: FolderInfoResponse, premiumStatus: Int): Intent {
            val intent = Intent(context, FolderDetailActivity::class.java)
            intent.putExtra(ARG_FOLDER_INFO, folder)
            intent.putExtra(ARG_FOLDER_INFO_RESPONSE, folderInfoResponse)
            intent.putExtra(ARG_DELETED_FOLDER, deletedFolder)
            intent.putExtra(ARG_PREMIUM, premiumStatus)
            return intent
        }
    }

    private lateinit var folder: FolderItem
    private lateinit var folderInfoResponse: FolderInfoResponse
    /**
     * Nullable, but onCreate always sets it, falling back to false when the extra is absent.
     */
    private var deletedFolder: Boolean? = null
    /**
     * Premium status as an Int, 0 when the extra is missing; it is only forwarded to
     * ChooseFolderFragment.
     */
    private var isPremium : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The open-translate and close-scale pair for entering; onPause applies the mirrored scale
        // and translate pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale)

        // An unchecked cast: it throws if the extra is missing or is not a FolderItem.
        folder = intent.getSerializableExtra(ARG_FOLDER_INFO) as FolderItem
        deletedFolder = intent.getBooleanExtra(ARG_DELETED_FOLDER, false)
        folderInfoResponse = intent.getSerializableExtra(ARG_FOLDER_INFO_RESPONSE) as FolderInfoResponse
        isPremium = intent.getIntExtra(ARG_PREMIUM,0)
        val binding = DataBindingUtil.setContentView<ActivityFolderDetailBinding>(this, R.layout.activity_folder_detail)
        binding.folder = folder

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // Reads the extras again rather than using the fields, so the values are the same as
            // those just stored.
            transaction.add(R.id.container, FolderDetailFragment.newInstance(intent.getSerializableExtra(ARG_FOLDER_INFO) as FolderItem, intent.getBooleanExtra(ARG_DELETED_FOLDER, false))).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the subscribers below only receive events between
        // onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickShareHighlight(eventOnClickShareHighlight: EventOnClickShareHighlight) {
        // The share id is appended to a fixed base; for example, shareId 42 gives the base
        // followed by "42".
        val url = "http://share.example/" + eventOnClickShareHighlight.shareId

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        sendIntent.type = "text/plain"

        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles a text/plain ACTION_SEND.
        if (sendIntent.resolveActivity(packageManager) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share this highlighted page via"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareFolder(eventShareFolder: EventShareFolder) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, eventShareFolder.url)
        sendIntent.type = "text/plain"
        // Same guard as for highlights: the chooser opens only if some app can receive the text.
        if (sendIntent.resolveActivity(packageManager) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share this folder via"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startHighlightWebViewActivity(eventOnClickWebSiteBoard: EventOnClickWebSiteBoard) {
        val intent = HighlightingActivity.createIntent(this, eventOnClickWebSiteBoard.websiteInfoItem)
        // Scene transition animations need API 21; older devices start the activity without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            startActivity(intent, options.toBundle())
        } else {
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickAddToFolder(eventOnClickAddToFolder: EventOnClickAddToFolder) {
        // Passes FolderFragment.TAG as the origin, plus the folder info response and premium
        // status taken from the intent.
        val chooseFolderFragment = ChooseFolderFragment.newInstance(eventOnClickAddToFolder.highlightItem, folderInfoResponse, FolderFragment.TAG, isPremium)
        chooseFolderFragment.show(supportFragmentManager, chooseFolderFragment.tag)
    }
}
