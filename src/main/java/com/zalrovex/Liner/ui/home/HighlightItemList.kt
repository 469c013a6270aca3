/*
 * Pairs a mutable list of HighlightItem with a Long timestamp; data class equality compares both.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import java.io.Serializable

data class HighlightItemList(var highlightItemList: MutableList<HighlightItem>, var timestamp: Long) : Serializable
