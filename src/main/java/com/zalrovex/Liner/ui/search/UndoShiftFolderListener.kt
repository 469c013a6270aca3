/*
 * On click, asks the display service to move the event's page back to previousFolderId. bind runs
 * the call on an io thread and delivers the result on the main thread. A "success" status posts
 * EventRefreshHomeScreen so the home screen reloads; any other status, or an error, shows the same
 * error toast through the search fragment.
 */
package com.zalrovex.Liner.ui.search

import android.view.View

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.ui.choose_folder.EventShowUndoShiftFolder
import com.zalrovex.Liner.ui.home.EventRefreshHomeScreen
import com.zalrovex.Liner.util.extension.bind

import org.greenrobot.eventbus.EventBus

/**
 * Undo of the "Moved to" snackbar: moves the page back to the folder it came from.
 */
class UndoShiftFolderListener(
        private val fragment: SearchFragment,
        private val event: EventShowUndoShiftFolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        App.displayService.shiftFolder(arrayListOf(event.pageId), event.previousFolderId)
                .bind()
                .subscribe({
                    // The check is exact and case-sensitive; any other status counts as a failure.
                    if (it.status.equals("success")) {
                        EventBus.getDefault().post(EventRefreshHomeScreen())
                    } else {
                        // If the search fragment has been detached, its context is null and no
                        // toast appears.
                        fragment.context?.let { c -> fragment.showErrorToast(c.getString(R.string.something_went_wrong)) }
                    }
                }, {
                    fragment.context?.let { c -> fragment.showErrorToast(c.getString(R.string.something_went_wrong)) }
                })
    }
}
