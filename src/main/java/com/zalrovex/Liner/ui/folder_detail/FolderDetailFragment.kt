/*
 * Shows the highlighted pages saved in one folder, or in the trash when the deleted flag is set,
 * as a paged list, and lets the user rename, share, unshare or delete the folder. The fragment
 * only drives the screen: FolderDetailPresenter loads pages and makes the server calls, and
 * reports back through the View methods such as refreshView, showMoreContent and
 * updateArticleCount. onCreate must read folderInfo and deletedFolder from the arguments before
 * onCreateView and onViewCreated use them. The timestamp cursor links the presenter's results to
 * the scroll listener's next request, and editMode switches the header between its normal and
 * settings layouts. EventBus events from the list adapter and other screens reach the handlers
 * only between onStart and onStop.
 */
package com.zalrovex.Liner.ui.folder_detail

import android.content.DialogInterface
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventDeleteHighlightedPage
import com.zalrovex.Liner.adapter.EventOnClickDeletePermanently
import com.zalrovex.Liner.adapter.EventOnClickPutBack
import com.zalrovex.Liner.adapter.HomeContentAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.databinding.FragmentFolderDetailBinding
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.model.shift_folder.ShiftFolderResponse
import com.zalrovex.Liner.ui.choose_folder.EventShowUndoShiftFolder
import com.zalrovex.Liner.util.EndlessScrollListener
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.bind

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FolderDetailFragment : Fragment(), FolderDetailContract.View {
    /**
     * Paging cursor. It is 0 before the first load; refreshView and showMoreContent store the
     * value the presenter returns, and onLoadMore sends it back so the next page continues after
     * the loaded items.
     */
    private var timestamp: Long = 0

    /**
     * Null only if the fragment had no context in onCreate; every use goes through ?. so a missing
     * adapter makes list updates do nothing.
     */
    private var adapter: HomeContentAdapter? = null

    /**
     * True while the header shows the settings layout: trash and check icons, and an editable
     * title. The back and settings click listeners branch on it, so it must change together with
     * the icons in editModeOn and editModeOff.
     */
    private var editMode: Boolean = false
    /**
     * When true the screen shows the trash. The title reads "Deleted", the link and settings icons
     * are hidden, and loads use the deleted-content presenter calls.
     */
    private var deletedFolder = false
    private var folderInfo: FolderItem? = null

    private lateinit var presenter: FolderDetailContract.Presenter

    private var endlessScrollListener: EndlessScrollListener? = null

    /**
     * The one list instance given to the adapter. refreshView replaces its contents and
     * showMoreContent appends to it, and each time the same list is passed again with setDataList.
     */
    private var highlightItemList: MutableList<HighlightItem> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logVisit(AnalyticsConst.FOLDER, AnalyticsConst.FOLDER_DETAIL)
        // onCreate runs after the fragment is attached, so context is non-null here. The presenter
        // is built before any view exists so that later view callbacks can use it.
        presenter = FolderDetailPresenter(context!!)
        presenter.attachView(this)
        // Arguments are read on every creation; the fragment manager restores them after a
        // recreation. newInstance always puts both keys.
        if (arguments != null) {
            // The non-null cast throws if the bundle holds no FolderItem under this key.
            folderInfo = arguments!!.getSerializable(ARG_FOLDER_INFO) as FolderItem
            deletedFolder = arguments!!.getBoolean(ARG_DELETED_FOLDER, false)
        }
        adapter = context?.let { HomeContentAdapter(it, TAG) }

    }

    private var v: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val binding = DataBindingUtil.inflate<FragmentFolderDetailBinding>(
            inflater,
            R.layout.fragment_folder_detail,
            container,
            false
        )
        val root = binding.root
        // The trash branch sets the folder name before the object is bound, so the bound layout
        // shows "Deleted". folderInfo!! throws if onCreate found no arguments.
        if (deletedFolder) {
            folderInfo!!.folderName = "Deleted"
            App.logVisit(AnalyticsConst.FOLDERS, AnalyticsConst.TRASH)
            binding.folder = folderInfo
        } else {
            binding.folder = folderInfo
        }

        return root
    }

    /**
     * Every setup step reads the view through view!!, which is valid from here on. The list is set
     * up first so the adapter and scroll listener exist before the load started at the end can
     * return items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFolderRecyclerView()
        setupBackButton()
        setupEditButton()
        setupFolderTitle()
        setupShareFolderLinkButton()
        if (deletedFolder) {
            presenter.refreshDeletedContentNewApi()
            setupViewForDeletedFolder()
        } else if (folderInfo != null && folderInfo!!.folderId != null) {
            val folderId = folderInfo!!.folderId!!
            presenter.refreshContent(folderId, folderInfo!!.folderName)
        }
    }

    override fun onStart() {
        super.onStart()
        // Handlers are registered only while the fragment is started. Non-sticky events posted
        // while it is stopped never reach them.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Paired with the register in onStart; registering twice without this would make EventBus
        // throw.
        EventBus.getDefault().unregister(this)
    }

    override fun showRefreshLayout() {
        // Does nothing once the view is gone, as when a load ends after the screen closed.
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideRefreshLayout() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * Trash has no sharing and no edit mode, so both header icons are removed. This runs after
     * setupShareFolderLinkButton, which already skips trash.
     */
    private fun setupViewForDeletedFolder() {
        view!!.findViewById<ImageView>(R.id.iv_link)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_setting)?.visibility = View.GONE
    }

    /**
     * isShared == 1 means shared: the link icon shows the shared image and a click re-shares the
     * stored link. Any other value, including null, shows the shareable image and a click opens
     * the dialog. showShareFolderIntent and editModeOff call this again to restore the icon and
     * listener that editModeOn replaces.
     */
    private fun setupShareFolderLinkButton() {
        if (!deletedFolder && view!!.findViewById<ImageView>(R.id.iv_link) != null) {
            if (folderInfo?.isShared != null && folderInfo?.isShared == 1) {
                val drawable =
                    if (context != null) ContextCompat.getDrawable(
                        context!!,
                        R.drawable.ic_link_shared
                    ) else null
                view!!.findViewById<ImageView>(R.id.iv_link).setImageDrawable(drawable)
            } else {
                val drawable =
                    if (context != null) ContextCompat.getDrawable(
                        context!!,
                        R.drawable.ic_shareable
                    ) else null
                view!!.findViewById<ImageView>(R.id.iv_link).setImageDrawable(drawable)
            }
            view!!.findViewById<ImageView>(R.id.iv_link)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    App.logAction(
                        AnalyticsConst.FOLDERS,
                        AnalyticsConst.FOLDER_DETAIL,
                        AnalyticsConst.SHAREFOLDER_BTN
                    )
                    if (folderInfo?.isShared != null && folderInfo?.isShared == 1) {
                        // A shared folder with no stored shareLink does nothing on click.
                        folderInfo?.shareLink?.let { showShareFolderIntent(it) }
                    } else {
                        showGetSharableLinkDialog()
                    }
                }
            })
        }
    }

    /**
     * The dialog can only be closed through its buttons because setCancelable is false. A folder
     * without an id sends no request on "Get".
     */
    private fun showGetSharableLinkDialog() {
        App.logVisit(AnalyticsConst.FOLDERS, AnalyticsConst.GET_SHARABLE_LINK)

        val dialogBuilder =
            if (context != null) AlertDialog.Builder(
                context!!,
                R.style.SendDesktopDownloadLinkDialogTheme
            ) else null
        dialogBuilder?.setTitle("Get Sharable Link")
            ?.setMessage("You can share your folder with this link")
            ?.setCancelable(false)
            ?.setPositiveButton("Get", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    App.logAction(
                        AnalyticsConst.FOLDERS,
                        AnalyticsConst.GET_SHARABLE_LINK,
                        AnalyticsConst.GET_BTN
                    )
                    folderInfo?.folderId?.let { presenter.getSharableLink(it) }
                }
            })
            ?.setNegativeButton("Cancel",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        App.logAction(
                            AnalyticsConst.FOLDERS,
                            AnalyticsConst.GET_SHARABLE_LINK,
                            AnalyticsConst.CANCEL_BTN
                        )
                    }
                })

        // AlertDialog buttons exist only once the dialog is shown, so their colours are set in the
        // show listener and not on the builder.
        val dialog = dialogBuilder?.create()
        dialog?.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(arg0: DialogInterface?) {
                if (context != null) {
                    val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    btnPositive.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDialog))

                    val btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    btnNegative.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDialog))
                }
            }
        })

        dialog?.show()
    }

    /**
     * Marks the local FolderItem as shared with this url before rebuilding the button. The icon
     * then switches to the shared image, and later clicks reuse the link without opening the
     * dialog again. EventShareFolder carries the url to any subscriber.
     */
    override fun showShareFolderIntent(url: String) {
        folderInfo?.isShared = 1
        folderInfo?.shareLink = url
        EventBus.getDefault().post(EventShareFolder(url))
        setupShareFolderLinkButton()
    }

    /**
     * The data binding already shows the name; the trash title is forced here as well.
     */
    private fun setupFolderTitle() {
        if (deletedFolder) {
            view!!.findViewById<TextView>(R.id.tv_folder_title).text = "Deleted"
        }
    }

    /**
     * setupEditButton opens this dialog only when folderInfo and its folderId are non-null, which
     * is what the !! calls rely on. "OK" sends the delete and closes the activity right away,
     * without waiting for the presenter's result.
     */
    private fun showDeleteFolderAlert() {
        val dialogBuilder =
            if (context != null) AlertDialog.Builder(context!!, R.style.SendDesktopDownloadLinkDialogTheme) else null
        dialogBuilder?.setTitle("Are you absolutely sure?")
            ?.setMessage("This action can not be undone.")
            ?.setCancelable(false)
            ?.setPositiveButton("OK", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    App.logAction(
                        AnalyticsConst.FOLDERS,
                        AnalyticsConst.FOLDER_DETAIL,
                        AnalyticsConst.OK_BTN
                    )

                    presenter.deleteFolder(folderInfo!!.folderId!!)
                    activity?.finish()
                }
            })
            ?.setNegativeButton("Cancel",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        App.logAction(
                            AnalyticsConst.FOLDERS,
                            AnalyticsConst.FOLDER_DETAIL,
                            AnalyticsConst.CANCEL_BTN
                        )
                    }
                })
        val dialog = dialogBuilder?.create()
        dialog?.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(arg0: DialogInterface?) {
                if (context != null) {
                    val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    btnPositive.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDialog))

                    val btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    btnNegative.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDialog))
                }
            }
        })

        dialog?.show()
    }

    /**
     * In edit mode the back icon shows a check and acts as "done". It leaves edit mode, hides the
     * keyboard, saves a changed name and copies the edited text into the title view. Outside edit
     * mode it closes the activity.
     */
    private fun setupBackButton() {
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (editMode) {
                App.logAction(
                    AnalyticsConst.FOLDERS,
                    AnalyticsConst.FOLDER_DETAIL,
                    AnalyticsConst.DONE_BTN
                )
                editModeOff()

                // hide keyboard
                context?.let { it1 -> Util.hideKeyboard(it1) }
                // save folder name if it was changed
                if (folderInfo != null && folderInfo?.folderId != null && folderInfo!!.folderName != view!!.findViewById<EditText>(
                        R.id.et_folder_title
                    ).text.toString()
                ) {
                    presenter.modifyFolderName(
                        folderInfo!!.folderId!!,
                        view!!.findViewById<EditText>(R.id.et_folder_title).text.toString()
                    )
                    folderInfo!!.folderName = view!!.findViewById<EditText>(R.id.et_folder_title).text.toString()
                }

                // The title view gets the edited text even when no rename was sent, or when the
                // folder had no id.
                val folderTitle = view!!.findViewById<EditText>(R.id.et_folder_title).text.toString()
                view!!.findViewById<TextView>(R.id.tv_folder_title).text = folderTitle
            } else {
                App.logAction(
                    AnalyticsConst.FOLDER_DETAIL,
                    AnalyticsConst.SEARCH,
                    AnalyticsConst.BACK_BTN
                )

                activity?.finish()
            }
        }
    }

    /**
     * In edit mode the settings icon shows a trash can and starts folder deletion; otherwise it
     * enters edit mode.
     */
    private fun setupEditButton() {
        view!!.findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            if (editMode) {
                App.logAction(
                    AnalyticsConst.FOLDERS,
                    AnalyticsConst.FOLDER_DETAIL_SETTING,
                    AnalyticsConst.DELETE_BTN
                )
                if (folderInfo != null && folderInfo!!.folderId != null) {
                    showDeleteFolderAlert()
                }
            } else {
                App.logVisit(AnalyticsConst.FOLDERS, AnalyticsConst.FOLDER_DETAIL_SETTING)
                App.logAction(
                    AnalyticsConst.FOLDERS,
                    AnalyticsConst.FOLDER_DETAIL,
                    AnalyticsConst.SETTING_BTN
                )

                editModeOn()
                // The app bar is expanded so the editable title and header icons are on screen
                // even if the list had collapsed it.
                view!!.findViewById<AppBarLayout>(R.id.appbar)!!.setExpanded(true)
            }
        }
    }

    /**
     * Nothing changes without a context, and editMode then stays false. The clickable dim overlay
     * takes touches meant for the list while the header is being edited.
     */
    private fun editModeOn() {
        if (context != null) {
            editMode = true

            with(view!!.findViewById<FrameLayout>(R.id.view_disable_dim)){
                visibility = View.VISIBLE
                isClickable = true
            }

            activity?.let {
                val color = Color.parseColor("#30c9bb")
                Util.setStatusBarColor(color, it)
            }

            view!!.findViewById<ImageView>(R.id.iv_setting).setImageDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.ic_trash_green)
            )

            // A shared folder's link icon becomes an unshare button with its own click listener.
            // An unshared folder has no link action in edit mode, so the icon is hidden.
            if (folderInfo?.isShared != null && folderInfo?.isShared == 1) {
                if (context != null) {
                    view!!.findViewById<ImageView>(R.id.iv_link).setImageDrawable(
                        ContextCompat.getDrawable(context!!, R.drawable.ic_link_unshared)
                    )
                }
                view!!.findViewById<ImageView>(R.id.iv_link).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        App.logAction(
                            AnalyticsConst.FOLDERS,
                            AnalyticsConst.FOLDER_DETAIL_SETTING,
                            AnalyticsConst.UNLINK_BTN
                        )
                        if (context != null) {
                            Toast.makeText(context, "Disable sharable link", Toast.LENGTH_LONG)
                                .show()
                        }
                        // The icon is hidden and isShared set to 0 locally without waiting for the
                        // server. When editModeOff rebuilds the button, it then shows the
                        // shareable image.
                        view!!.findViewById<ImageView>(R.id.iv_link)?.visibility = View.GONE
                        folderInfo!!.isShared = 0
                        folderInfo!!.folderId?.let { presenter.disableSharableLink(it) }
                    }
                })
            } else {
                view!!.findViewById<ImageView>(R.id.iv_link)?.visibility = View.GONE
            }

            view!!.findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.ic_check_green)
            )

            view!!.findViewById<EditText>(R.id.et_folder_title)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_folder_title)?.visibility = View.GONE
        }
    }

    /**
     * Undoes every change made by editModeOn. The link icon is made visible before
     * setupShareFolderLinkButton replaces the unshare click listener and picks the image from the
     * current isShared.
     */
    private fun editModeOff() {
        if (context != null) {
            with(view!!.findViewById<FrameLayout>(R.id.view_disable_dim)) {
                visibility = View.GONE
                isClickable = false
            }
            editMode = false

            activity?.let {
                val color = Color.parseColor("#444444")
                Util.setStatusBarColor(color, it)
            }

            view!!.findViewById<ImageView>(R.id.iv_setting).setImageDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.ic_setting)
            )
            view!!.findViewById<ImageView>(R.id.iv_link)?.visibility = View.VISIBLE
            setupShareFolderLinkButton()
            view!!.findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.ic_back_trans)
            )

            view!!.findViewById<EditText>(R.id.et_folder_title)?.visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_folder_title)?.visibility = View.VISIBLE
        }
    }

    /**
     * The page number passed to onLoadMore is not used, and each request starts from the stored
     * timestamp. A normal folder without an id never loads more pages.
     */
    private fun setupFolderRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.rv_folder_detail).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FolderDetailFragment.adapter
            // Paging is driven by the timestamp cursor. listType is always 0 and each page asks for
            // 20 items. Only the trash request sends status 2.
            endlessScrollListener = object : EndlessScrollListener(layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int) {
                    val pageSize = 20
                    val listType = 0
                    val status = 2

                    if (deletedFolder) {
                        presenter.loadMoreDeletedContent(
                            pageSize,
                            timestamp,
                            listType,
                            status
                        )
                    } else {
                        if (folderInfo != null && folderInfo!!.folderId != null) {
                            presenter.loadMoreContent(
                                folderInfo!!.folderId!!,
                                folderInfo!!.folderName,
                                pageSize,
                                timestamp,
                                listType
                            )
                        }
                    }
                }
            }
            // The listener is kept in a field so that refreshView can call refreshPreviousTotal on
            // it.
            addOnScrollListener(endlessScrollListener!!)
        }
    }

    /**
     * Used for a full load or reload. The cursor is replaced and refreshPreviousTotal is called,
     * which showMoreContent does not do, and the old items are dropped before the new ones go in.
     */
    override fun refreshView(items: List<HighlightItem>, timestamp: Long) {
        this.timestamp = timestamp
        endlessScrollListener?.refreshPreviousTotal()

        highlightItemList.clear()
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)

        if (deletedFolder) {
            // Only rows of type ITEM count, so section rows are left out. For example, 2 section
            // rows and 3 items give "3 Articles", 1 item gives "1 Article" and 0 gives "0
            // Article", since anything below 2 takes the singular.
            val itemsSize = items.count { it.itemType == BaseItem.Section.ITEM }
            val articleCountString = if (itemsSize < 2) "$itemsSize Article" else "$itemsSize Articles"

            // check first if article count view is still there before setting text
            view?.findViewById<TextView?>(R.id.tv_article_count)?.text = articleCountString
        }
    }

    /**
     * A call after the fragment is detached shows nothing.
     */
    override fun showErrorToast(message: String) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used for normal folders, where the count comes from the presenter rather than from the rows.
     * 2 or more gives the plural, so 5 shows "5 Articles" and 1 or 0 shows "1 Article" or "0
     * Article".
     */
    override fun updateArticleCount(articleCount: Int) {
        if (articleCount >= 2) {
            val articleCountString = "$articleCount Articles"
            view?.findViewById<TextView>(R.id.tv_article_count)?.text = articleCountString
        } else {
            val articleCountString = "$articleCount Article"
            view?.findViewById<TextView>(R.id.tv_article_count)?.text = articleCountString
        }
    }

    /**
     * Appends a page and moves the cursor forward. The adapter receives the whole grown list, not
     * just the new page.
     */
    override fun showMoreContent(items: List<HighlightItem>, timestamp: Long) {
        this.timestamp = timestamp

        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
    }

    override fun showUndoDeleteSnackbar(pageId: Int) {
        // The Snackbar shows for 8000 ms, longer than the standard durations, to leave time for
        // undo. Nothing is shown once the view is gone.
        val snackbar = Snackbar.make(view?.findViewById<CoordinatorLayout>(R.id.cl_folder_detail_container) ?: return, "Moved to 'Deleted' folder", 8000)
        // Undo passes the same pageId back to the presenter, which handles the restore.
        snackbar.setAction("Undo", object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.undoDelete(pageId)
            }
        })

        snackbar.show()
    }

    /**
     * A page deleted from the adapter is passed to the presenter by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteHighlightedPage(eventDeleteHighlightedPage: EventDeleteHighlightedPage) {
        presenter.deleteHighlightedPage(eventDeleteHighlightedPage.pageId)
    }

    /**
     * Reloads with the same branching as onViewCreated: trash content for the deleted folder, and
     * otherwise the folder by id when it has one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFolderDetailScreen(eventRefreshFolderDetailScreen: EventRefreshFolderDetailScreen) {
        if (deletedFolder) {
            presenter.refreshDeletedContentNewApi()
            setupViewForDeletedFolder()
        } else if (folderInfo != null && folderInfo!!.folderId != null) {
            val folderId = folderInfo!!.folderId!!
            presenter.refreshContent(folderId, folderInfo!!.folderName)
        }
    }

    /**
     * Items without an id are ignored, and no request is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteArticlePermanently(eventOnClickDeletePermanently: EventOnClickDeletePermanently) {
        if (eventOnClickDeletePermanently.highlightItem.id != null) {
            presenter.deleteHighlightedPagePermanently(eventOnClickDeletePermanently.highlightItem.id!!)
        }
    }

    /**
     * Put-back requests for items without an id are dropped the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun putBackArticle(eventOnClickPutBack: EventOnClickPutBack) {
        if (eventOnClickPutBack.highlightItem.id != null) {
            presenter.putBackHighlightedPage(eventOnClickPutBack.highlightItem.id!!)
        }
    }

    /**
     * The undo call goes straight to App.displayService rather than the presenter, and moves the
     * single page back to previousFolderId. A "success" status reloads this folder. Any other
     * status, or an error, shows the generic error toast when a context is still present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUndoShiftFolder(eventShowUndoShiftFolder: EventShowUndoShiftFolder) {
        val snackbar = Snackbar.make(
            view!!.findViewById<CoordinatorLayout>(R.id.cl_folder_detail_container),
            "Moved to '${eventShowUndoShiftFolder.folder.folderName}' folder",
            Snackbar.LENGTH_SHORT
        )
        snackbar.setAction("Undo", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // shiftFolder takes a list of page ids, so the one page is wrapped in a list.
                val pageIds = arrayListOf<Int>(eventShowUndoShiftFolder.pageId)
                App.displayService.shiftFolder(
                    pageIds,
                    eventShowUndoShiftFolder.previousFolderId
                ).bind().subscribe(object: Consumer<ShiftFolderResponse>{
                    override fun accept(t: ShiftFolderResponse?) {
                        // Only the exact status "success" counts. Any other value, such as "fail",
                        // goes to the error toast.
                        if (t!!.status.equals("success")) {
                            if (folderInfo != null && folderInfo!!.folderId != null) {
                                val folderId = folderInfo!!.folderId!!
                                presenter.refreshContent(folderId, folderInfo!!.folderName)
                            }
                        } else if (context != null) {
                            showErrorToast(context!!.getString(R.string.something_went_wrong))
                        }
                    }
                },object: Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        if (context != null) {
                            showErrorToast(context!!.getString(R.string.something_went_wrong))
                        }
                    }
                })
            }
        })

        snackbar.show()
    }

    override fun diableShareLink(){

    }

    /**
     * newInstance is how the screen is opened with arguments. The keys here are the ones onCreate
     * reads, and the deleted flag switches the whole screen into trash mode.
     */
    companion object {
        val TAG = "FolderDetailFragment"
        val ARG_FOLDER_INFO = "folder_info"
        val ARG_DELETED_FOLDER = "deleted_folder"

        fun newInstance(folderInfo: FolderItem, deletedFolder: Boolean) =
            FolderDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FOLDER_INFO, folderInfo)
                    putBoolean(ARG_DELETED_FOLDER, deletedFolder)
                }
            }
    }
}
