/*
 * Event for a chosen folder: page id, chosen folder and previous folder id.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_info.FolderItem

class EventOnChooseFolder(val pageId: Int, val folder: FolderItem, val previousFolderId: Int)
