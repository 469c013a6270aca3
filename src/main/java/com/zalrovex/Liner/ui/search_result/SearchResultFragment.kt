/*
 * Shows the results screen for one search query. On creation it reads the query from its
 * arguments, creates and attaches its own presenter, and requests results at once, before any view
 * exists. After the view is inflated, it wires the back button to close the host activity and
 * shows the query as the screen title. Results come back from the presenter through showScreen.
 */
package com.zalrovex.Liner.ui.search_result

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.model.search_result.SearchResultResponse

class SearchResultFragment: Fragment(), SearchResultContract.View {

    companion object {
        val ARG_SEARCH_QUERY = "search_query"

        /**
         * The query goes into the arguments bundle so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(searchQuery: String): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putString(ARG_SEARCH_QUERY, searchQuery)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var presenter: SearchResultContract.Presenter
    private lateinit var v: android.view.View

    private var searchQuery: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and attached before startSearching, because the response
        // reaches this fragment only through that attachment.
        presenter = SearchResultPresenter()
        presenter.attachView(this)

        searchQuery = arguments?.getString(ARG_SEARCH_QUERY)
        startSearching()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        v = inflater.inflate(R.layout.fragment_search_resutl, container, false)
        return v
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackButton()
        setupTitle()
    }

    override fun showScreen(searchResultResponse: SearchResultResponse) {

    }

    private fun startSearching() {
        // The search starts at offset 0 with isMine and premium both 0; the !! throws if the
        // fragment was created without the query argument.
        presenter.getSearchResult(searchQuery!!, 0, 0, 0)
    }

    private fun setupBackButton() {
        // view is non-null here because this runs from onViewCreated; tapping back finishes the
        // whole host activity, not just this fragment.
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.finish() }
    }

    private fun setupTitle() {
        val titleView = view!!.findViewById<TextView>(R.id.tv_title)
        titleView.text = arguments?.getString(ARG_SEARCH_QUERY)
    }

}
