/*
 * Shows the user's folders in a bottom sheet, acting as the View side of FolderContract. The list
 * passed in the arguments is shown at once, and the presenter is then asked for a fresh one, which
 * comes back through showFolderList. The presenter is created and attached in onCreate, before
 * onViewCreated uses it. folderList holds the last list shown, so the new-folder dialog can check
 * names against it. Adding a folder for a free user first asks the presenter for the folder count,
 * and addFolder either opens the dialog or shows the premium snackbar.
 */
package com.zalrovex.Liner.ui.folder

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.FolderAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.model.folder_info.FolderType
import com.zalrovex.Liner.ui.home.FolderItemList
import com.zalrovex.Liner.ui.search.OnCreateViewShowListener
import com.zalrovex.Liner.util.Util

/**
 * The Folders tab: the folders, then the trash entry. Folder taps are posted by FolderAdapter and
 * handled by the host activity.
 */
class FolderFragment : BottomSheetDialogFragment(), FolderContract.View {

    interface FolderRootFragmentInteractionListener

    companion object {
        val TAG = "FolderFragment"
        val ARG_FOLDER_LIST = "folder_list"
        val ARG_PREMIUM = "premium"

        /**
         * premium is stored as an Int, and onViewCreated treats 0 as a free user.
         */
        fun newInstance(folderItemList: FolderItemList, premium: Int) = FolderFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_FOLDER_LIST, folderItemList)
                putInt(ARG_PREMIUM, premium)
            }
        }
    }

    private lateinit var presenter: FolderContract.Presenter
    private var adapter: FolderAdapter? = null
    private var folderList: MutableList<FolderItem> = mutableListOf()
    private var isPremium = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter has to exist and be attached here, because onViewCreated and the refresh
        // listener call it.
        presenter = FolderPresenter(context!!)
        presenter.attachView(this)
        arguments?.let {
            (it.getSerializable(ARG_FOLDER_LIST) as FolderItemList?)?.let { list -> folderList = list.folderItemList }
            // If the argument is missing, the user is treated as free.
            isPremium = it.getInt(ARG_PREMIUM, 0)
        }
        // The adapter is null without a context, and every later use calls it through ?., so those
        // calls are skipped.
        adapter = context?.let { FolderAdapter(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Expands the sheet to full height when the dialog is shown.
        dialog.setOnShowListener(OnCreateViewShowListener())
        return inflater.inflate(R.layout.fragment_folder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvFolder = view.findViewById<RecyclerView>(R.id.rv_folder)
        rvFolder.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvFolder.adapter = adapter
        // Shows the list from the arguments right away, before the reload at the end of this
        // method replaces it.
        adapter?.setDataList(folderList)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_container).setOnRefreshListener {
            // Pull-to-refresh sends the same request as the first load. The spinner is turned off
            // through hideRefreshLayout.
            presenter.getFolderList(20, 0, 0, 0)
        }
        view.findViewById<TextView>(R.id.tv_add_folder).setOnClickListener {
            App.logAction(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDERS, AnalyticsConst.ADD_FOLDER_BTN)
            // Free users may have at most 3 folders, so their count is checked first.
            if (isPremium == 0) presenter.checkFolderSize() else showAddFolderDialog()
        }
        presenter.getFolderList(20, 0, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDERS)
    }

    override fun showFolderList(folderList: MutableList<FolderItem>, isCreateNewFolder: Boolean) {
        // Kept so that the duplicate-name check in showAddFolderDialog sees the latest folders.
        this.folderList = folderList
        adapter?.setDataList(folderList)
        // A new folder is the last normal folder, before the reading-list and trash entries.
        if (isCreateNewFolder) {
            view?.findViewById<RecyclerView>(R.id.rv_folder)
                    ?.smoothScrollToPosition(folderList.indexOfLast { it.folderType == FolderType.Section.NORMAL }.coerceAtLeast(0))
        }
    }

    override fun addFolder(folderSize: Int) {
        // A count of 2 opens the dialog. A count of 3 or more shows the premium snackbar, anchored
        // to the toolbar.
        if (folderSize < 3) {
            showAddFolderDialog()
        } else {
            // Once the view is destroyed, view is null and nothing is shown.
            view?.let { Util.showGalaxySnackbar(it.findViewById<RelativeLayout>(R.id.rl_toolbar), it.context) }
        }
    }

    private fun showAddFolderDialog() {
        // If the fragment is detached, no dialog is shown.
        val ctx = context ?: return
        // The root is null because the AlertDialog takes the view through setView.
        val dialogView = layoutInflater.inflate(R.layout.dialog_new_folder, null)
        val dialog = AlertDialog.Builder(ctx, R.style.SendDesktopDownloadLinkDialogTheme)
                .setView(dialogView)
                .setTitle("New folder")
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ ->
                    val newFolderName = dialogView.findViewById<AppCompatEditText>(R.id.et_title).text.toString()
                    // Names are compared exactly, including case, and only against NORMAL folders.
                    // An empty name is not checked here and goes on to createFolder.
                    if (folderList.any { it.folderType == FolderType.Section.NORMAL && it.folderName == newFolderName }) {
                        Toast.makeText(ctx, "A folder with the same name already exists", Toast.LENGTH_LONG).show()
                    } else {
                        presenter.createFolder(newFolderName)
                    }
                }
                .setNegativeButton("Cancel", null)
                .create()
        // The colors are set in the show listener because getButton only returns the buttons once
        // the dialog has been shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimaryDialog))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimaryDialog))
        }
        dialog.show()
    }

    override fun showErrorToast(message: String) {
        // When the fragment is detached, the message is dropped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun hideRefreshLayout() {
        // Does nothing when the view is gone; the same holds for showRefreshLayout.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = false
    }

    override fun showRefreshLayout() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = true
    }
}
