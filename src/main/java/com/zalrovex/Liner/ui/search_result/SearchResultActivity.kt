/*
 * Hosts a single SearchResultFragment built from the search query carried in the launching Intent.
 * Callers build that Intent with createIntent, and onCreate reads the same extra key back before
 * adding the fragment to the container.
 */
package com.zalrovex.Liner.ui.search_result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.zalrovex.Liner.R

class SearchResultActivity: AppCompatActivity() {

    companion object {
        val ARG_SEARCH_QUERY = "search_query"

        fun createIntent(context: Context, searchQuery: String): Intent {
            val intent =  Intent(context, SearchResultActivity::class.java)
            intent.putExtra(ARG_SEARCH_QUERY, searchQuery)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_resutl)

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val searchQuery = intent.getStringExtra(ARG_SEARCH_QUERY)
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, SearchResultFragment.newInstance(searchQuery))
                    .commit()
        }
    }

}
