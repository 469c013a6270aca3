package com.zalrovex.Liner.adapter

import android.view.View

/**
 * Event sent when the menu button of a folder card is clicked
 * @param view The clicked menu button
 * */
class OnClickFolderMenu(val view: View)
