/*
 * Holds one URL, which FolderDetailActivity's shareFolder handler sends as plain text.
 */
package com.zalrovex.Liner.ui.folder_detail

class EventShareFolder(val url: String) {}
