/*
 * Empty class with no fields or behaviour; only its type carries meaning.
 */
package com.zalrovex.Liner.ui.folder_detail

class EventRefreshFolderDetailScreen {}
