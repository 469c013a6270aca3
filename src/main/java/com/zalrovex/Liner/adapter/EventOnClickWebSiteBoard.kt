/*
 * Event carrying the highlight item behind a clicked website board.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.folder_detail.HighlightItem

class EventOnClickWebSiteBoard(val websiteInfoItem: HighlightItem)
