/*
 * Hosts the search fragment and opens a filters dialog fragment when a search is submitted. Both
 * fragments are tracked by tag so they survive recreation, and onCreate reattaches listeners to
 * whichever ones the FragmentManager restored. Dismissing the filters also drops the activity's
 * reference to them.
 */
package com.calvinor.android.features.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.features.search.model.SearchQuery
import kotlin.jvm.JvmStatic

class SearchActivity : SearchBaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }

    private var searchFragment: SearchFragment? = null
    private var searchFilters: SearchFiltersFragment? = null

    private val filtersListener = object : SearchFiltersFragment.Listener {

        override fun onDismiss() {
            searchFilters?.dismiss()
            searchFilters = null
        }
    }

    private val searchListener = object : SearchFragment.Listener {

        override fun onSearch(query: SearchQuery) {
            val fm = supportFragmentManager
            // Reuses a filters fragment already shown under this tag, so repeated searches do not
            // stack dialogs; an existing one keeps the query it was created with.
            var fragment = fm.findFragmentByTag("frag:searchFilters") as SearchFiltersFragment?
            if (fragment == null) {
                fragment = SearchFiltersFragment.newInstance(query)
                fragment.show(fm, "frag:searchFilters")
                // Only a newly created fragment gets the listener here; a restored one receives it
                // in onCreate.
                fragment.setListener(filtersListener)
            }
            searchFilters = fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        searchFragment = fm.findFragmentByTag("frag:search") as SearchFragment?
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance()
            fm.beginTransaction()
                .add(R.id.content, searchFragment!!, "frag:search")
                .commit()
        }
        searchFragment?.setListener(searchListener)
        // Looked up again after recreation so onDismiss can still reach a dialog the
        // FragmentManager restored.
        searchFilters = fm.findFragmentByTag("frag:searchFilters") as SearchFiltersFragment?
        searchFilters?.setListener(filtersListener)
    }
}
