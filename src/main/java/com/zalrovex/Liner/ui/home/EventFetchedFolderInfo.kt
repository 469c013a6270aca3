/*
 * Carries a fetched FolderInfoResponse as one read-only reference for whoever receives it.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.model.folder_info.FolderInfoResponse

class EventFetchedFolderInfo (val folderInfoResponse: FolderInfoResponse)
