/*
 * Hosts the user search fragment. It reuses a fragment the fragment manager already holds under
 * its tag, as after recreation, and adds a new one otherwise. The activity finishes when the
 * fragment reports that the search was cleared.
 */
package com.calvinor.android.features.user.directory.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di3.ViewIds

class SearchUserActivity : Hilt_SearchUserActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SearchUserActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager
        val searchFragment = fm.findFragmentByTag("frag:searchUser") as SearchUserFragment?

        val fragment = searchFragment ?: run {
            val frag = SearchUserFragment.newInstance()
            fm.beginTransaction()
                .add(ViewIds.fragment_container, frag, "frag:searchUser")
                .commit()
            frag
        }
        // The listener is attached in every onCreate, whether the fragment was found or newly
        // added.
        fragment.setListener(object : SearchUserFragment.Listener {
            override fun onSearchCleared() {
                finish()
            }
        })
    }
}
