package com.calvinor.android.features.content.screen.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.content5.ContentIdentifier
import app.links.AppIntents
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * Host of a content's details screen: it is opened with the content's identifier and the screen
 * it was opened from.
 */
@AndroidEntryPoint
class ContentDetailsActivity : Hilt_ContentDetailsActivity() {

    /** Set by ContentDetailsActivityBinder when the component injects the screen. */
    lateinit var appIntents: AppIntents

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val contentIdentifier = intent.getParcelableExtra<ContentIdentifier>(EXTRA_CONTENT_IDENTIFIER)!!
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ContentDetailsFragment.newInstance(contentIdentifier), FRAGMENT_TAG)
                .commit()
        }
    }

    sealed class ComingFrom : Parcelable {

        @Parcelize
        object Default : ComingFrom()

        @Parcelize
        object NotificationCenter : ComingFrom()

        @Parcelize
        object Shortcut : ComingFrom()

        @Parcelize
        object Search : ComingFrom()

        @Parcelize
        data class Stream(val streamConfigurationId: String) : ComingFrom()
    }

    companion object {
        private const val FRAGMENT_TAG = "frag:contentDetails"
        private const val EXTRA_CONTENT_IDENTIFIER = "com.calvinor.android.extra.CONTENT_IDENTIFIER"
        private const val EXTRA_IS_COMING_FROM = "com.calvinor.android.extra.EXTRA_IS_COMING_FROM"

        /**
         * Creates an intent that shows the [contentIdentifier] content; [comingFrom] is kept for
         * the screen it was opened from.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            contentIdentifier: ContentIdentifier,
            comingFrom: ComingFrom? = null,
        ): Intent = Intent(context, ContentDetailsActivity::class.java)
            .putExtra(EXTRA_CONTENT_IDENTIFIER, contentIdentifier)
            .putExtra(EXTRA_IS_COMING_FROM, comingFrom)
    }
}
