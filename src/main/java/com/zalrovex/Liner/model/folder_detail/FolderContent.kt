/*
 * Serializable wrapper around a folder's list of detail responses.
 */
package com.zalrovex.Liner.model.folder_detail

import java.io.Serializable

data class FolderContent(
        val pageInfoInfolderList: List<FolderDetailResponse>
):Serializable
