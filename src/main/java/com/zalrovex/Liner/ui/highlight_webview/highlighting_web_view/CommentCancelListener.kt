package com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view

import android.content.DialogInterface
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.firebase_analytics.AnalyticsConst

/**
 * Listener invoked when canceling comment dialog.
 */
internal object CommentCancelListener : DialogInterface.OnClickListener {
    /**
     * Just logs [AnalyticsConst.CANCEL_BTN] and does nothing.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Neither dialog nor which is used. Any button this is attached to logs the same cancel
        // event.
        App.logAction(category = AnalyticsConst.COMMENT, action = AnalyticsConst.CANCEL_BTN)
    }
}
