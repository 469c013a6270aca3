/*
 * Event holding a moved page, its target folder and its prior folder id.
 */
package com.zalrovex.Liner.ui.choose_folder

import com.zalrovex.Liner.model.folder_info.FolderItem

class EventShowUndoShiftFolder(val pageId: Int, val folder: FolderItem,
                               val previousFolderId: Int)
