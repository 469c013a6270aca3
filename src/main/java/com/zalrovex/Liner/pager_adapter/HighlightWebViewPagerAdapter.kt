/*
 * Supplies a two-page pager for one HighlightItem. Page 0 is the highlight list and page 1 is the
 * web page view, which also gets highlightingType. getPageTitle and getItem must map positions the
 * same way, and getCount's 2 limits the valid positions.
 */
package com.zalrovex.Liner.pager_adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.zalrovex.Liner.R
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.ui.highlight_webview.highlight_list.HighlightListFragment
import com.zalrovex.Liner.ui.highlight_webview.highlighting_web_view.HighlightingWebViewFragment

class HighlightWebViewPagerAdapter(fm: FragmentManager, val context: Context, val item: HighlightItem, val highlightingType: Int) : FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence {
        return when(position) {
            0 -> return context.resources.getString(R.string.highlights)
            1 -> return context.resources.getString(R.string.web_page)
            else -> throw IllegalArgumentException ("title not found")
        }
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager does not already hold a
     * fragment for that position. Any position other than 0 or 1 throws.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> HighlightListFragment.newInstance(item)
            1 -> HighlightingWebViewFragment.newInstance(item, highlightingType)
            else -> throw IllegalArgumentException ("fragment not found")
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
