/*
 * Shows a bottom sheet with a paged list of highlight items and lets the user share, comment on,
 * recolor or delete each one. newInstance packs the starting list and the premium flag into
 * arguments, and onCreate unpacks them. onResume then either shows that list or asks the presenter
 * to refresh. The presenter answers through refreshView and showMoreContent, which replace or
 * extend highlightItemList and push it to the adapter, while the returned timestamp drives the
 * next endless-scroll request. Per-item menu actions arrive as EventBus events, which are
 * delivered only between the register call in onStart and the unregister call in onStop.
 */
package com.zalrovex.Liner.ui.no_color_filter_highlights

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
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
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zalrovex.Liner.R
import com.zalrovex.Liner.adapter.EventOnClickHighlightMenu
import com.zalrovex.Liner.adapter.EventOnClickShareHighlight
import com.zalrovex.Liner.adapter.HighlightMenuAction
import com.zalrovex.Liner.adapter.HighlightScreenContentAdapter
import com.zalrovex.Liner.adapter.HighlightsWebSiteAdapter
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.setting.Const
import com.zalrovex.Liner.ui.home.EventItems
import com.zalrovex.Liner.ui.home.HighlightItemList
import com.zalrovex.Liner.util.EndlessScrollListener
import com.zalrovex.Liner.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view half of the contract with NoColorFilterHighlightsPresenter, and as the
 * adapter's listener for select-mode changes.
 */
class NoColorFilterHighlightsFragment : BottomSheetDialogFragment(), HighlightsWebSiteAdapter.HighlightsWebSiteAdapterListener, NoColorFilterHighlightsContract.View {

    companion object {
        val ARG_HIGHLIGHT_LIST = "highlight_list"
        val ARG_ITEMS = "items"
        val ARG_PREMIUM = "premium"
        /**
         * Builds the fragment with its arguments. For example, newInstance(items, list, 1) stores
         * both objects as Serializable and premium as 1, which later unlocks every color row in
         * showChangeColorList.
         */
        fun newInstance(items: EventItems, highlightItemList: HighlightItemList, premium: Int) =
                NoColorFilterHighlightsFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_ITEMS, items)
                        putSerializable(ARG_HIGHLIGHT_LIST, highlightItemList)
                        putInt(ARG_PREMIUM, premium)
                    }
                }
    }

    /**
     * Holds the inflated root. It is assigned in onCreateView, but the other methods look views up
     * through the fragment's view property instead.
     */
    private lateinit var v: View
    /**
     * Never changed in this code, so every loadMoreContent call passes 0.
     */
    private var listType = 0
    private var adapter: HighlightScreenContentAdapter? = null
    /**
     * The single list that the adapter is given. Refreshes clear and refill it, and scroll pages
     * append to it.
     */
    private var highlightItemList: MutableList<HighlightItem> = mutableListOf()
    /**
     * A value of 0 means locked colors are shown, and any other value means all colors are
     * selectable.
     */
    private var isPremium = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before the first resume or scroll, because onResume and
        // onLoadMore call it without a null check.
        presenter = NoColorFilterHighlightsPresenter(context!!)
        presenter.attachView(this)
        adapter = context?.let { HighlightScreenContentAdapter(it) }
        // If the highlight-list argument is missing or has another type, the cast throws and the
        // exception is ignored. The list then stays empty and isPremium stays 0, so onResume falls
        // back to refreshContent.
        try {
            val highlightListArgument = arguments?.getSerializable(ARG_HIGHLIGHT_LIST)
            highlightItemList = (highlightListArgument as HighlightItemList).highlightItemList
            isPremium = arguments!!.getInt(ARG_PREMIUM, 0)
        } catch (_: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Once the dialog appears, forces the sheet straight into the expanded state instead of
        // its default peek position.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_no_color_filter_highlight, container, false)
        return v
    }

    /**
     * The setup helpers all dereference view!!, so they can only run here, after onCreateView has
     * returned the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchIcon()
        setupRecyclerView()
        setupCloseButton()
    }

    private var endlessScrollListener: EndlessScrollListener? = null

    /**
     * DialogFragment shows its dialog in super.onStart, so the sheet container exists by the time
     * its height is adjusted here.
     */
    override fun onStart() {
        super.onStart()
        setupExpandMatchParentScreen()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The same close action is logged for every dismissal, whatever caused it.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CLOSE_SWIPE_DOWN)
    }

    override fun onResume() {
        super.onResume()
        App.logVisit(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.HIGHLIGHTS)
        // For example, with three seeded items whose last lastUpdateTime is 1000, this sets
        // timestamp to 1000, shows the three items, hides the spinner and loads folders. The next
        // scroll page then requests items older than that cursor. An empty list, or a null time on
        // the last item, triggers a full refresh instead. This runs on every resume, including a
        // return from the search screen.
        if (highlightItemList.isNotEmpty() && highlightItemList.last().lastUpdateTime != null) {
            presenter.getFolderList()
            timestamp = highlightItemList.last().lastUpdateTime!!
            adapter?.setDataList(highlightItemList)
            view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        } else {
            presenter.refreshContent()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hides any keyboard left open by the previous screen, using the window token of the
        // fragment's own root view.
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    //Stretch the bottom sheet to the full screen height
    private fun setupExpandMatchParentScreen() {
        // Makes the sheet container as tall as its parent, so the list can use the whole screen.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        val contentView = view!!
        // measuredHeight is only valid after a layout pass, so the peek height is set in a posted
        // runnable. Peeking at the full height means the collapsed state still shows all of the
        // content.
        contentView.post {
            val behavior = BottomSheetBehavior.from(contentView.parent as View)
            behavior.peekHeight = contentView.measuredHeight
        }
    }

    //Set Search icon to go to NoColorFilterHighlightsSearchActivity
    private fun setupSearchIcon() = view!!.findViewById<ImageView>(R.id.iv_search).setOnClickListener {
        // Uses the clicked view's context to launch the search screen, so no fragment context
        // lookup is needed.
        it.context.startActivity(Intent(it.context, NoColorFilterHighlightsSearchActivity::class.java))
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val rvPost = view!!.findViewById<RecyclerView>(R.id.rv_highlight)
        rvPost.layoutManager = layoutManager
        rvPost.adapter = adapter
        // The listener counts items from the linear layout manager and calls onLoadMore when the
        // user scrolls near the end.
        endlessScrollListener = object : EndlessScrollListener(rvPost.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(currentPage: Int) {
                // Requests a page of limit (20) items starting at the current cursor. If items are
                // already shown and the cursor is 0, no more pages are requested. An empty list
                // always asks for a page.
                if (timestamp != 0L || highlightItemList.isEmpty()) {
                    presenter.loadMoreContent(limit, timestamp, listType, status)
                }
            }
        }
        rvPost.addOnScrollListener(endlessScrollListener!!)
    }

    private lateinit var presenter: NoColorFilterHighlightsContract.Presenter
    /**
     * Paging cursor. It is set from presenter callbacks or from the last item's lastUpdateTime,
     * and sent with each load-more request.
     */
    private var timestamp: Long = 0
    val limit = 20
    /**
     * Never changed in this code, so every page request sends status 0.
     */
    private var status = 0

    override fun refreshView(items: List<HighlightItem>, timestamp: Long) {
        this.timestamp = timestamp

        // Resets the listener's remembered item count. Without this, a refreshed list shorter than
        // before would not trigger further loads.
        endlessScrollListener?.refreshPreviousTotal() // Reset Scrolling Listener
        // Clears and refills the list in place, so highlightItemList stays the same list object
        // that was handed to the adapter.
        highlightItemList.clear()
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
    }

    override fun showMoreContent(items: List<HighlightItem>, timestamp: Long) {
        this.timestamp = timestamp
        // Appends the new page, then hands the whole list to the adapter again.
        highlightItemList.addAll(items)
        adapter?.setDataList(highlightItemList)
    }

    override fun hideRefreshLayout() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showRefreshLayout() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    /**
     * The close icon only leaves select mode; it does not dismiss the sheet.
     */
    private fun setupCloseButton() = view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener { selectModeOff() }

    private fun selectModeOff() {
        // Window.statusBarColor exists only from API 21, so older devices keep their status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity?.window?.statusBarColor = context?.let { ContextCompat.getColor(it, R.color.status_bar) }!!
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_toolbar)?.visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.rl_toolbar_select_mode)?.visibility = View.GONE
    }

    /**
     * Called by the adapter's listener interface. The true branch recolors the status bar and
     * swaps in the select-mode toolbar. The false branch only swaps the toolbars back and leaves
     * the status bar color as it is; only selectModeOff resets that color.
     */
    override fun onChangeSelectModeStatus(status: Boolean) {
        if (status) {
            adapter?.changeSelectMode(status)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity?.window?.statusBarColor = context?.let { ContextCompat.getColor(it, R.color.select_mode_header) }!!
            }
            view!!.findViewById<RelativeLayout>(R.id.rl_toolbar)?.visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rl_toolbar_select_mode)?.visibility = View.VISIBLE
        } else {
            adapter?.changeSelectMode(status)
            view!!.findViewById<RelativeLayout>(R.id.rl_toolbar)?.visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_toolbar_select_mode)?.visibility = View.GONE
        }
    }

    override fun showErrorToast(message: String) {
        // Does nothing once the fragment is detached and has no context.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Delivered on the main thread because each branch touches views or dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHighlightMenu(eventOnClickHighlightMenu: EventOnClickHighlightMenu) {
        when (eventOnClickHighlightMenu.action) {
            HighlightMenuAction.SHARE -> {
                App.logVisit(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.SHARE)
                App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.HIGHLIGHTS, AnalyticsConst.MORE_SHARE)
                // A share event is re-posted only when the item has both text (contentChild) and a
                // shareId; otherwise nothing is posted.
                if (eventOnClickHighlightMenu.item.contentChild != null) {
                    val contentChild = eventOnClickHighlightMenu.item.contentChild!!
                    eventOnClickHighlightMenu.item.shareId?.let { EventBus.getDefault().post(EventOnClickShareHighlight(it, contentChild)) }
                }
            }
            HighlightMenuAction.COMMENT -> {
                App.logVisit(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.COMMENT)
                App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.HIGHLIGHTS, AnalyticsConst.MORE_COMMENT)
                // The position from the event is passed along so that the adapter can update that
                // exact row after the edit.
                showCommentDialog(eventOnClickHighlightMenu.item, eventOnClickHighlightMenu.position)
            }
            HighlightMenuAction.CHANGE_COLOR -> {
                App.logVisit(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR)
                App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.HIGHLIGHTS, AnalyticsConst.MORE_CHANGE_COLOR)
                showChangeColorList(eventOnClickHighlightMenu.item, eventOnClickHighlightMenu.position)
            }
            HighlightMenuAction.DELETE -> {
                App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.HIGHLIGHTS, AnalyticsConst.MORE_DELETE)
                // Deletion goes straight to the presenter, and the list is not changed here.
                presenter.deleteHighlight(eventOnClickHighlightMenu.item)
            }
        }
    }

    private fun showCommentDialog(item: HighlightItem, position: Int) {
        App.logVisit(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.COMMENT)
        //Create dialog and inflate custom view
        val inflater = this.layoutInflater
        // Inflated with a null parent, because the AlertDialog supplies the container when setView
        // is called.
        val dialogEditTextLayout = inflater.inflate(R.layout.dialog_edit_comment, null)
        dialogEditTextLayout.findViewById<TextView>(R.id.tv_highlighted_text).text = item.contentChild
        // The color swatch is filled only when the item has a style color. Const.getColorForScreen
        // turns that value into a string for Color.parseColor.
        item.styleItemColorChild?.let { dialogEditTextLayout.findViewById<View>(R.id.view_highlight_color).setBackgroundColor(Color.parseColor(Const.getColorForScreen(it))) }
        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).setText(item.contentGrandChild)
        // Places the cursor at the end of the existing comment so that typing appends to it.
        dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).setSelection(dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).length())
        // The builder runs only while a context exists, so when the fragment is detached no dialog
        // is shown at all.
        val dialog = context?.let {
            AlertDialog.Builder(it, R.style.SendDesktopDownloadLinkDialogTheme)
                    .setView(dialogEditTextLayout)
                    .setTitle("Comment")
                    .setCancelable(false)
                    .setPositiveButton("Save") { _, _ ->
                        App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.COMMENT, AnalyticsConst.SAVE_BTN)
                        // Changes the item in place and refreshes its adapter row before passing
                        // the new text to the presenter, so the list shows the comment right away.
                        item.contentGrandChild = dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).text.toString()
                        adapter?.commentOnHighlight(item, position)
                        presenter.updateComment(item, dialogEditTextLayout.findViewById<AppCompatEditText>(R.id.et_comment).text.toString())
                    }
                    .setNegativeButton("Cancel") { dialogInterface, _ -> dialogInterface.dismiss() }
                    .create()
        }
        // The dialog buttons exist only once the dialog is shown, so their text colors are set in
        // the show listener.
        dialog?.setOnShowListener {
            if (context != null) {
                val btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                btnPositive.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDialog))
                val btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                btnNegative.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDialog))
            }
        }
        dialog?.show()
    }

    /**
     * Builds a separate color-picker sheet. For example, when isPremium is 0, yellow and mint
     * work, the four other color rows are hidden, and their lock rows are shown and wired to the
     * same listener, which opens showGalaxyDialog. Any other value hides the lock rows and wires
     * all six colors.
     */
    private fun showChangeColorList(item: HighlightItem, position: Int) {
        App.logVisit(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR)
        // Uses the activity as the dialog's context, so a detached fragment throws here instead of
        // silently showing nothing.
        val dialog = BottomSheetDialog(activity!!)
        val view = activity!!.layoutInflater.inflate(R.layout.fragment_change_highlight_color, null)

        view.findViewById<RelativeLayout>(R.id.rl_yellow).apply {
            setupHighlightColorChangeClickListener(dialog, this, item, position)
        }

        view.findViewById<RelativeLayout>(R.id.rl_mint).apply {
            setupHighlightColorChangeClickListener(dialog, this, item, position)
        }

        if (isPremium == 0) {
            view.findViewById<RelativeLayout>(R.id.rl_orange).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rl_violet).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rl_blue).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rl_pink).visibility = View.GONE

            view.findViewById<RelativeLayout>(R.id.rl_lock_orange).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }

            view.findViewById<RelativeLayout>(R.id.rl_lock_violet).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }

            view.findViewById<RelativeLayout>(R.id.rl_lock_blue).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }

            view.findViewById<RelativeLayout>(R.id.rl_lock_pink).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }
        } else {
            view.findViewById<RelativeLayout>(R.id.rl_lock_orange).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rl_lock_violet).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rl_lock_blue).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rl_lock_pink).visibility = View.GONE

            view.findViewById<RelativeLayout>(R.id.rl_orange).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }

            view.findViewById<RelativeLayout>(R.id.rl_violet).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }

            view.findViewById<RelativeLayout>(R.id.rl_blue).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }

            view.findViewById<RelativeLayout>(R.id.rl_pink).apply {
                setupHighlightColorChangeClickListener(dialog, this, item, position)
            }
        }
        dialog.setContentView(view)
        dialog.show()
        // Replaces any earlier dismiss listener with one that does nothing.
        dialog.setOnDismissListener { }
    }

    /**
     * One click handler serves every row and branches on the clicked view's id. Each color branch
     * stores the new color on the item, updates that adapter row, and then sends the change to the
     * presenter.
     */
    private fun setupHighlightColorChangeClickListener(bottomSheetDialog: BottomSheetDialog, view: View, item: HighlightItem, position: Int) {
        view.setOnClickListener {
            when (view.id) {
                R.id.rl_yellow -> {
                    App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR, AnalyticsConst.SELECT_COLOR_YELLOW)
                    item.apply {
                        styleItemColorChild = Const.hexYellow
                    }
                    adapter?.changeHighlightColor(item, position, Const.hexYellow)
                    presenter.changeHighlightColor(item, Const.hexYellow)
                }
                R.id.rl_mint -> {
                    App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR, AnalyticsConst.SELECT_COLOR_GREEN)
                    item.apply {
                        styleItemColorChild = Const.hexGreen
                    }
                    adapter?.changeHighlightColor(item, position, Const.hexGreen)
                    presenter.changeHighlightColor(item, Const.hexGreen)
                }
                R.id.rl_blue -> {
                    App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR, AnalyticsConst.SELECT_COLOR_BLUE)
                    item.apply {
                        styleItemColorChild = Const.hexBlue
                    }
                    adapter?.changeHighlightColor(item, position, Const.hexBlue)
                    presenter.changeHighlightColor(item, Const.hexBlue)
                }
                R.id.rl_violet -> {
                    App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR, AnalyticsConst.SELECT_COLOR_VIOLET)
                    item.apply {
                        styleItemColorChild = Const.hexViolet
                    }
                    adapter?.changeHighlightColor(item, position, Const.hexViolet)
                    presenter.changeHighlightColor(item, Const.hexViolet)
                }
                R.id.rl_orange -> {
                    App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR, AnalyticsConst.SELECT_COLOR_ORANGE)
                    item.apply {
                        styleItemColorChild = Const.hexOrange
                    }
                    adapter?.changeHighlightColor(item, position, Const.hexOrange)
                    presenter.changeHighlightColor(item, Const.hexOrange)
                }
                R.id.rl_pink -> {
                    App.logAction(AnalyticsConst.HIGHLIGHTS, AnalyticsConst.CHANGE_COLOR, AnalyticsConst.SELECT_COLOR_PINK)
                    item.apply {
                        styleItemColorChild = Const.hexPink
                    }
                    adapter?.changeHighlightColor(item, position, Const.hexPink)
                    presenter.changeHighlightColor(item, Const.hexPink)
                }
                // Locked rows change nothing; they only open the upgrade dialog.
                R.id.rl_lock_orange, R.id.rl_lock_violet, R.id.rl_lock_blue, R.id.rl_lock_pink -> {
                    showGalaxyDialog()
                }
            }
            // Runs after every branch, so the picker closes even for a locked row or an id that no
            // branch matches.
            bottomSheetDialog.dismiss()
        }
    }

    private fun showGalaxyDialog() {
        // The builder is null when there is no context, and every later call on it is skipped.
        var dialog = context?.let {
            AlertDialog.Builder(it, R.style.SendDesktopDownloadLinkDialogTheme)
                    .setTitle("Exclusively on Samsung Galaxy Apps")
                    .setMessage("Download full version of LINER to use advanced features.")
                    .setCancelable(false)
                    .setNegativeButton(Util.fromHtml("<font color='#000000'>CANCEL</font>")) { dialogInterface, _ -> dialogInterface.dismiss() }
        }

        // Checks the device model string for any of three substrings, ignoring case, to choose the
        // positive button.
        val model = Build.MODEL
        when {
            model.contains("SM-", true) ||
                    model.contains("GT-", true) ||
                    model.contains("SC-", true) -> {
                // On a matching model, the positive button opens the store URI from resources with
                // a new_window extra set to true; on other models it only dismisses the dialog.
                dialog?.setPositiveButton(Util.fromHtml("<font color='#35d4c3'>DOWNLOAD</font>")) { _, _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.galaxy_store_uri)))
                    intent.putExtras(Bundle().apply { putBoolean("new_window", true) })
                    startActivity(intent)
                }
            }
            else -> dialog?.setPositiveButton(Util.fromHtml("<font color='#35d4c3'>OK</font>")) { dialogInterface, _ -> dialogInterface.dismiss() }
        }

        // Creates and shows the dialog only after the positive button has been chosen.
        dialog?.create()?.show()
    }
}
