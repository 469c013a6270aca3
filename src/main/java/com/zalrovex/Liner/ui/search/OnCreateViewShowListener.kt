/*
 * Expands a BottomSheetDialog to full height as it is shown, by finding the design library's sheet
 * container and setting its BottomSheetBehavior state.
 */
package com.zalrovex.Liner.ui.search

import android.content.DialogInterface
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.widget.FrameLayout

import com.zalrovex.Liner.R

/**
 * Opens the search sheet fully expanded when its dialog is shown.
 */
class OnCreateViewShowListener : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Any other kind of dialog throws ClassCastException here. If the sheet container is
        // missing, nothing changes.
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
