/*
 * Shows a bottom sheet listing the folders a highlighted page can be moved to, and lets the user
 * add a new folder. onCreate reads the arguments packed by newInstance and builds the presenter
 * and the adapter. onViewCreated then wires the list and the add button and fills the list from
 * the folder response. The list always starts with a board row for the item and ends with a spacer
 * row, and updateContent rebuilds it the same way. A chosen folder arrives as an
 * EventOnChooseFolder on EventBus, which is received only between onStart and onStop, and leads to
 * a move request before the sheet closes.
 */
package com.zalrovex.Liner.ui.choose_folder

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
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
import com.zalrovex.Liner.adapter.ChooseFolderAdapter
import com.zalrovex.Liner.adapter.EventOnChooseFolder
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.BaseFolderInfo
import com.zalrovex.Liner.model.folder_info.FolderInfoResponse
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.ui.home.EventRefreshHomeScreen
import com.zalrovex.Liner.util.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseFolderFragment : BottomSheetDialogFragment(), ChooseFolderContract.View {
    companion object {
        val ARG_ITEM = "ARG_ITEM"
        val ARG_FOLDER_INFO = "ARG_FOLDER_INFO"
        val FRAGMENT_NAME = "fragment"
        val ARG_PREMIUM = "premium"
        /**
         * Packs the arguments into a Bundle so they survive re-creation of the fragment. The
         * default empty fragmentName matches none of the analytics branches in
         * setupAddFolderButton.
         */
        fun newInstance(
            item: HighlightItem,
            folderInfo: FolderInfoResponse?,
            fragmentName: String = "",
            premiumStatus: Int
        ): ChooseFolderFragment {
            val fragment = ChooseFolderFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_ITEM, item)
            bundle.putSerializable(ARG_FOLDER_INFO, folderInfo)
            bundle.putString(FRAGMENT_NAME, fragmentName)
            bundle.putInt(ARG_PREMIUM, premiumStatus)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var presenter: ChooseFolderContract.Presenter
    private lateinit var item: HighlightItem
    private lateinit var folderInfo: FolderInfoResponse
    /**
     * A value of 0 routes the add button through presenter.checkFolderSize, and any other value
     * opens the new-folder dialog directly.
     */
    private var isPremium: Int = 0

    /**
     * Holds the adapter's rows in order: board row, folder rows, then a spacer row. The same list
     * object is handed to setDataList each time.
     */
    private val contentList: MutableList<FolderItem> = ArrayList()
    private var adapter: ChooseFolderAdapter? = null
    private lateinit var v: View
    private var fragmentName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ChooseFolderPresenter(context!!)
        presenter.attachView(this)
        // These casts throw when the key is missing, because a null from the Bundle cannot be cast
        // to the non-null type. A null folderInfo given to newInstance therefore fails here.
        item = arguments?.getSerializable(ARG_ITEM) as HighlightItem
        folderInfo = arguments?.getSerializable(ARG_FOLDER_INFO) as FolderInfoResponse
        // toString on a null string yields the text "null", so fragmentName never stays null.
        fragmentName = arguments?.getString(FRAGMENT_NAME).toString()
        // getInt returns 0 for a missing key. The !! throws only if arguments itself is null.
        isPremium = arguments?.getInt(ARG_PREMIUM)!!
        adapter = context?.let { ChooseFolderAdapter(it, item, fragmentName) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_choose_folder, container, false)
        // Look up the bottom sheet behaviour once the dialog is shown
        dialog.setOnShowListener { di ->
            BottomSheetBehavior.from(
                (di as BottomSheetDialog)
                    .findViewById(R.id.design_bottom_sheet)
            )
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be attached before showContentList hands it data. All three calls use
        // view!!, which is set by this point.
        setupFolderRecyclerView()
        setupAddFolderButton()
        showContentList()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so folder choices are delivered only while the
        // sheet is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // Cancelling, by back press or a tap outside, asks the home screen to refresh and clears
        // the selection marks that showContentList set on the folderInfo items.
        EventBus.getDefault().post(EventRefreshHomeScreen())
        unSelectAllFolder()

    }

    private fun setupAddFolderButton() {
        view!!.findViewById<TextView>(R.id.tv_add_folder).setOnClickListener {
            // With isPremium 0 the presenter decides whether the dialog may open. The analytics
            // category below follows the caller's fragmentName, and an unknown name logs nothing.
            if (isPremium == 0) {
                presenter.checkFolderSize()
            } else {
                showAddFolderDialog()
            }
            when (fragmentName) {
                "FolderFragment" -> {
                    App.logAction(
                        AnalyticsConst.FOLDERS,
                        AnalyticsConst.CHANGE_FOLDER,
                        AnalyticsConst.NEW_FOLDER_BTN
                    )
                }
                "HomeFragment" -> {
                    App.logAction(
                        AnalyticsConst.ARTICLES,
                        AnalyticsConst.CHANGE_FOLDER,
                        AnalyticsConst.NEW_FOLDER_BTN
                    )
                }
                "SearchFragment" -> {
                    App.logAction(
                        AnalyticsConst.SEARCH,
                        AnalyticsConst.CHANGE_FOLDER,
                        AnalyticsConst.NEW_FOLDER_BTN
                    )
                }
            }
        }
    }

    private fun showAddFolderDialog() {
        val dialogEditTextLayout = layoutInflater.inflate(R.layout.dialog_new_folder, null)

        // When the fragment has no context, no builder is made, so no dialog is created or shown.
        val builder =
            if (context != null)
                AlertDialog.Builder(context!!, R.style.SendDesktopDownloadLinkDialogTheme)
            else null
        builder?.setView(dialogEditTextLayout)
            ?.setTitle("New folder")
            ?.setCancelable(false)
            ?.setPositiveButton("OK") { _, _ ->
                val rootView = dialogEditTextLayout.rootView
                val text = rootView.findViewById<AppCompatEditText>(R.id.et_title)
                val newFolderName = text.text.toString()
                var canCreate = true
                //Prevent duplicate folder name
                for (folder in folderInfo.items.orEmpty()) {
                    if (folder.folderName == newFolderName) {
                        Toast.makeText(
                            context,
                            "A folder with the same name already exists",
                            Toast.LENGTH_LONG
                        )
                            .show()
                        canCreate = false
                        break
                    }
                }
                // Only a name with no match reaches presenter.createFolder. On a match the dialog
                // still closes after the toast, as the positive button dismisses it.
                if (canCreate) presenter.createFolder(newFolderName)
            }
            ?.setNegativeButton("Cancel") { _, _ ->
            }
        val dialog = builder?.create()

        // The colours are set in the show listener because getButton only returns the buttons once
        // the dialog is shown.
        dialog?.setOnShowListener {
            if (context != null) {
                val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                btnPositive.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.colorPrimaryDialog
                    )
                )

                val btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                btnNegative.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.colorPrimaryDialog
                    )
                )
            }
        }
        dialog?.show()
    }

    private fun setupFolderRecyclerView() {
        val manager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_content_list).apply {
            layoutManager = manager
            adapter = this@ChooseFolderFragment.adapter
        }
    }

    private fun showContentList() {
        // If the board row carries a folderId, each folder with the same id is flagged selected.
        // For example, folderId 7 marks the folder whose folderId is 7 and leaves the other flags
        // as they were.
        val board = FolderItem(BaseFolderInfo.Section.WEBSITE_BOARD, item)
        if (folderInfo.items != null) {
            if (folderInfo.items!!.isNotEmpty()) {
                if (board.webSiteItem?.folderId != null) {
                    for (item in folderInfo.items!!) {
                        if (board.webSiteItem?.folderId!! == item.folderId) {
                            item.isSelected = true
                        }
                    }
                }
            }

        }
        // Rows are appended after the marks are set, so the adapter receives the folder items
        // already flagged.
        contentList.add(board)
        folderInfo.items?.let { contentList.addAll(it) }
        contentList.add(FolderItem(BaseFolderInfo.Section.LAST_ITEM_SPACE))
        adapter?.setDataList(contentList)
    }

    /**
     * Rebuilds the rows from a fresh board row plus the given folders. Unlike showContentList, it
     * sets no selection marks, and it scrolls to contentList.size to bring the end of the list
     * into view.
     */
    override fun updateContent(folderList: List<FolderItem>) {
        contentList.clear()
        val board = FolderItem(BaseFolderInfo.Section.WEBSITE_BOARD, item)
        contentList.add(board)
        contentList.addAll(folderList)
        contentList.add(FolderItem(BaseFolderInfo.Section.LAST_ITEM_SPACE))

        adapter?.setDataList(contentList)

        view!!.findViewById<RecyclerView>(R.id.rv_content_list).smoothScrollToPosition(
            contentList.size
        )
    }

    override fun addFolder(folderSize: Int) {
        // A count below 3 opens the new-folder dialog: 2 opens it, while 3 or more shows the
        // snackbar anchored to the toolbar layout.
        if (folderSize < 3) {
            showAddFolderDialog()
        } else
            Util.showGalaxySnackbar(
                view!!.findViewById<RelativeLayout>(R.id.rl_toolbar),
                context!!
            )
    }

    /**
     * Clears only the folderInfo items. Rows that came in through updateContent are left
     * untouched.
     */
    private fun unSelectAllFolder() {
        folderInfo.items?.forEach { folder ->
            folder.isSelected = false
        }
    }


    override fun showErrorToast(message: String) {
        // The toast is skipped when the fragment is detached and has no context.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoosedFolder(eventOnChooseFolder: EventOnChooseFolder) {
        // The move request is built for this single page.
        val pageIds = arrayListOf(eventOnChooseFolder.pageId)
        // A folder with no id skips the move. The undo event is posted once the server has moved
        // the page, and the marks are cleared because Home hands the same folder items on.
        if (eventOnChooseFolder.folder.folderId != null) {
            // The undo event is built now from the chosen folder and the previous folder id, and
            // handed to the presenter together with the move.
            presenter.shiftFolder(pageIds, eventOnChooseFolder.folder.folderId!!, EventShowUndoShiftFolder(eventOnChooseFolder.pageId, eventOnChooseFolder.folder, eventOnChooseFolder.previousFolderId))
        }
        // Marks are cleared and the sheet dismissed even when the move was skipped. dismiss does
        // not call onCancel, so no refresh event is posted from here.
        unSelectAllFolder()
        dismiss()
    }
}
