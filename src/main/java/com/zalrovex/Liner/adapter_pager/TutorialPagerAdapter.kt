/*
 * Supplies pages to an infinite pager, taking the page count from data's size and mapping
 * positions 0 to 2 to three fixed tutorial layouts.
 */
package com.zalrovex.Liner.adapter_pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalrovex.Liner.R
import com.github.demono.adapter.InfinitePagerAdapter

class TutorialPagerAdapter(
    val data: List<Int>,
    val context: Context): InfinitePagerAdapter() {
    override fun getItemCount(): Int {
        return data.size
    }
    var viewTutorial1: View? = null
    var viewTutorial2: View? = null
    var viewTutorial3: View? = null
    /**
     * Each call inflates all three layouts again, keeps them in the fields and returns only the
     * one for position; the recycled view is ignored, and any other position yields null.
     */
    override fun getItemView(position: Int, view: View?, viewGroup: ViewGroup?): View? {
        viewTutorial1 = LayoutInflater.from(context).inflate(R.layout.layout_tutorial_1, viewGroup, false)
        viewTutorial2 = LayoutInflater.from(context).inflate(R.layout.layout_tutorial_2, viewGroup, false)
        viewTutorial3 = LayoutInflater.from(context).inflate(R.layout.layout_tutorial_3, viewGroup, false)
        when (position) {
            0 -> return viewTutorial1
            1 -> return viewTutorial2
            2 -> return viewTutorial3
        }
        return null
    }
}
