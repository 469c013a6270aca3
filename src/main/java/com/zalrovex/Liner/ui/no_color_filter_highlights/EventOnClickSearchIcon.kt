/*
 * Empty class with no members; its instances carry no data beyond their type.
 */
package com.zalrovex.Liner.ui.no_color_filter_highlights

class EventOnClickSearchIcon
