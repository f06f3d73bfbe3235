/*
 * Shows a filter navigation fragment for a query passed in the launch intent and, when the
 * fragment reports a changed query, returns it as an OK result and finishes; back presses reach
 * the fragment first.
 */
package com.calvinor.android.features.community.ui.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.community.CommunityFilterQuery
import app.di3.ViewIds

class CommunityFilterActivity : Hilt_CommunityFilterActivity() {
    companion object {
        fun createIntent(context: Context, filterQuery: CommunityFilterQuery): Intent {
            return Intent(context, CommunityFilterActivity::class.java).apply {
                putExtra(ARG_FILTER_QUERY, filterQuery)
            }
        }

        private const val ARG_FILTER_QUERY = "arg:filterQuery"
        private const val FRAG_NAVIGATION = "frag:filter_navigation"
    }

    private lateinit var query: CommunityFilterQuery

    private var navigationFragment: CommunityFilterNavigationFragment? = null

    private val resultListener = object : CommunityFilterNavigationFragment.FilterListener {
        override fun onFilterChanged(filterQuery: CommunityFilterQuery) {
            // The result uses a different extra key from the launch argument, so callers must read
            // it by this key.
            val intent = Intent().putExtra("com.calvinor.android.extra.filterQuery", filterQuery)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val passedQuery = intent.getParcelableExtra<CommunityFilterQuery>(ARG_FILTER_QUERY) ?: throw IllegalArgumentException("Required value was null.")
        query = passedQuery

        // After recreation the fragment manager restores the fragment, so it is looked up by tag
        // first and added only when absent, which avoids a second copy.
        navigationFragment = supportFragmentManager.findFragmentByTag(FRAG_NAVIGATION) as CommunityFilterNavigationFragment?
        if (navigationFragment == null) {
            navigationFragment = CommunityFilterNavigationFragment.newInstance(query).also {
                supportFragmentManager.beginTransaction()
                    .add(ViewIds.fragment_container, it, FRAG_NAVIGATION)
                    .commit()
            }
        }
        // The listener is set on restored and new fragments alike, since it belongs to this
        // activity instance.
        navigationFragment?.setFilterListener(resultListener)
    }

    override fun onBackNavigation(): Boolean {
        if (navigationFragment?.handleBackPress() == true) {
            return true
        }

        return super.onBackNavigation()
    }

}
