package com.zalrovex.Liner.ui.no_color_filter_highlights

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity

import com.zalrovex.Liner.ui.search.SearchFragment

/**
 * Highlight search opened from the highlights sheet: shows the search sheet and closes with it.
 */
class NoColorFilterHighlightsSearchActivity : AppCompatActivity(), SearchFragment.SearchFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (!isChangingConfigurations) finish()
            }
        }, false)
        // After recreation the fragment manager restores the sheet itself.
        if (savedInstanceState == null) {
            val frag = SearchFragment.newInstance()
            frag.show(supportFragmentManager, frag.tag)
        }
    }
}
