/*
 * Hosts the channel search screen: onCreate pads the container, then reuses the fragment stored
 * under a fixed tag or adds a new one, and attaches a listener to it.
 */
package com.calvinor.android.features.chat.ui.channel.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.di3.ViewIds

/**
 * Activity hosting a [SearchChannelFragment].
 */
@AndroidEntryPoint
class SearchChannelActivity : Hilt_SearchChannelActivity() {

    companion object {
        /**
         * Builds the intent that starts this activity.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchChannelActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireViewById<View>(ViewIds.container).applyInsetPadding(bottom = true)
        // After recreation the fragment manager restores the tagged fragment, so looking it up
        // first avoids adding a second copy.
        val fragment =
            this.supportFragmentManager.findFragmentByTag("frag:searchChannel") as SearchChannelFragment? ?: createFragment()
        // The listener overrides no members.
        fragment.setListener(object : SearchChannelFragment.SearchChannelListener {})
    }

    private fun createFragment(): SearchChannelFragment {
        val fragment = SearchChannelFragment.create()
        // This tag must match the one looked up in onCreate.
        supportFragmentManager.beginTransaction().add(ViewIds.container, fragment, "frag:searchChannel").commit()
        return fragment
    }
}
