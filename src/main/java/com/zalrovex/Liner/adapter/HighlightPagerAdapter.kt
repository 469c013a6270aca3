/*
 * Supplies seven fixed pages to a ViewPager: an "all" page followed by six colour pages. Each page
 * is a HighlightContentFragment built from the same eventItems and the localized string for its
 * position. getItem and getPageTitle map positions to the same string resources in the same order,
 * so each title matches the text its fragment was given. Any position outside 0 to 6 throws
 * IllegalArgumentException.
 */
package com.zalrovex.Liner.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.zalrovex.Liner.R
import com.zalrovex.Liner.ui.highlight_root.highlight_content.HighlightContentFragment
import com.zalrovex.Liner.ui.home.EventItems

class HighlightPagerAdapter(
    fm: FragmentManager,
    val context: Context,
    val eventItems: EventItems
) : FragmentPagerAdapter(fm) {

    /**
     * This count must match the branches in getItem and getPageTitle, because a higher count
     * reaches their throwing else branches.
     */
    override fun getCount(): Int {
        return 7
    }

    /**
     * Called only for positions whose fragment does not exist yet; the fragment receives its label
     * as resource text, e.g. position 2 passes the mint string.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.all))
            1 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.yellow))
            2 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.mint))
            3 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.orange))
            4 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.violet))
            5 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.blue))
            6 -> HighlightContentFragment.newInstance(eventItems, context.resources.getString(R.string.pink))
            else -> throw IllegalArgumentException("fragment not found")
        }
    }

    /**
     * Uses the same strings as getItem, so position 5 shows the blue title over the fragment built
     * with that same blue string.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> context.resources.getString(R.string.all)
        1 -> context.resources.getString(R.string.yellow)
        2 -> context.resources.getString(R.string.mint)
        3 -> context.resources.getString(R.string.orange)
        4 -> context.resources.getString(R.string.violet)
        5 -> context.resources.getString(R.string.blue)
        6 -> context.resources.getString(R.string.pink)
        else -> throw IllegalArgumentException("title not found")
    }

}
