/*
 * Holds one FolderContent in a read-only property for passing between components.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.model.folder_detail.FolderContent

class EventFolderContent(val folderContent: FolderContent)
