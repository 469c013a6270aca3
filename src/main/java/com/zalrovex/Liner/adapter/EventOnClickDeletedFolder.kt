/*
 * Event holding the folder whose row was clicked.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_info.FolderItem

class EventOnClickDeletedFolder(val folder: FolderItem)
