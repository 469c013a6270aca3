/*
 * Event carrying the page-summary item that was clicked.
 */
package com.zalrovex.Liner.adapter

import com.zalrovex.Liner.model.page_summary.Item

class EventOnClickHighlight(val item: Item)
