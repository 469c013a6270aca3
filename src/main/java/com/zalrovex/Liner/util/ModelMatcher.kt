/*
 * Combines folder and highlight lists for display. It appends reading-list and deleted section
 * rows to the folders, copies folder names into highlights by folderId, and takes each folder's
 * thumbnail from its first matching highlight that has an image. It also flattens highlights into
 * a title row followed by one row per annotation. Several methods change the passed-in items in
 * place and return that same list object, so callers see the changes on their original items.
 */
package com.zalrovex.Liner.util

import com.zalrovex.Liner.model.folder_detail.BaseItem
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_info.FolderItem
import com.zalrovex.Liner.model.folder_info.FolderType

object ModelMatcher{
    /**
     * The result keeps the normal folders in their given order, then adds one READING_LIST header
     * and one DELETED item that carries the image URL and count. For example, three folders give
     * five items.
     */
    fun makeTotalFolderList(normalFolderListSection: List<FolderItem>, deletedFolderImageUrl : String? = null, deletedItemCount : Int? = 0, isCreateNewFolder: Boolean = false): MutableList<FolderItem>{
        val totalFolderList: MutableList<FolderItem> = mutableListOf()

        totalFolderList.addAll(normalFolderListSection)

        var readingListHeader = FolderItem(folderType = FolderType.Section.READING_LIST)
        totalFolderList.add(readingListHeader)

        var deletedFolderItem = FolderItem(folderType = FolderType.Section.DELETED, folderImage = deletedFolderImageUrl, pageCount = deletedItemCount)
        totalFolderList.add(deletedFolderItem)

        return totalFolderList
    }

    fun matchingHighlightItemWithFolder(folderInfoList : List<FolderItem>, highlightItemList : List<HighlightItem>): MutableList<HighlightItem>{
        // matching with folderId to assign folder name to folderTitle
        for(folder in folderInfoList){
            for(highlight in highlightItemList){
                // The !! throws if a folder's folderId is null. When two folders share an id, the
                // later folder's name is the one that stays on the highlight.
                if(folder.folderId!! == highlight.folderId){
                    highlight.folderTitle = folder.folderName
                }
            }
        }
        return highlightItemList as MutableList<HighlightItem>
    }

    fun getFolderListWithThumbnailUrl(folderInfoList : List<FolderItem>, highlightItemList : List<HighlightItem>): MutableList<FolderItem>{
        //matching with folderId to assign the thumbnail imageUrl
        for(folder in folderInfoList){
            for(highlight in highlightItemList){
                if(folder.folderId!! == highlight.folderId){
                    // Only highlights with a non-null imageUrl count. The break keeps the first
                    // such match in list order, and a folder with no match keeps its existing
                    // folderImageUrl.
                    if(highlight.imageUrl != null){
                        //get thumbnail imageUrl
                        folder.folderImageUrl = highlight.imageUrl
                        break
                    }
                }
            }
        }
        return folderInfoList as MutableList<FolderItem>
    }

    fun getContentListForHighlightScreen(folderInfoList : List<FolderItem>, highlightItemList : List<HighlightItem>): MutableList<HighlightItem>{
        //In the highlight, folder information is not provided. Therefore, the current folderItemList is used to put the folder name in the highlightItem folderTitle for screen display.

        for(folder in folderInfoList){
            for(highlight in highlightItemList){
                if(folder.folderId!! == highlight.folderId){
                    highlight.folderTitle = folder.folderName
                }
            }
        }

        val contentListForHighlightScreen : MutableList<HighlightItem> = mutableListOf()

        // A highlight whose annotation list is null or empty adds no rows. For example, a
        // highlight with two annotations yields three rows: one FOLDER_TITLE copy, then two
        // HIGHLIGHT copies.
        for(highlightItem in highlightItemList){
                if(highlightItem.annotation != null){
                    if(highlightItem.annotation!!.isNotEmpty()){
                        contentListForHighlightScreen.add(highlightItem.copy(itemType = BaseItem.Section.FOLDER_TITLE, folderTitle = highlightItem.folderTitle))

                        for(annotation in highlightItem.annotation!!){
                            // Each child row carries the annotation's style id and color and its
                            // content with newlines removed. It also carries the nested note's
                            // content and last update time, which stay null when there is no
                            // nested note.
                            contentListForHighlightScreen.add(highlightItem.copy(itemType = BaseItem.Section.HIGHLIGHT,  styleItemIdChild = annotation.styleItemId, styleItemColorChild = annotation.styleItemColor, contentChild = annotation.content?.replace("\n", ""), contentGrandChild = annotation.annotation?.content?.replace("\n", ""), lastUpdatedTimeGrandChild = annotation.annotation?.lastUpdatedTime))
                        }

                    }
                }
        }
        return contentListForHighlightScreen
    }
}
