/*
 * Event carrying the page id shown in an undo snackbar.
 */
package com.zalrovex.Liner.adapter

class EventShowDeleteUndoSnackbar(val pageId: Int)
