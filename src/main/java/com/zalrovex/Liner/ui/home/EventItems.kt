/*
 * Carries a read-only list of HighlightItem and implements Serializable for Java serialization.
 */
package com.zalrovex.Liner.ui.home

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import java.io.Serializable

class EventItems (val items : List<HighlightItem>) : Serializable
