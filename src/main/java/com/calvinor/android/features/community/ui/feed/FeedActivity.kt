/*
 * Hosts a feed screen by adding one FeedFragment under a fixed tag and keeping the toolbar title
 * in step with the communities feature from the mobile config. Hilt injects the repository during
 * super.onCreate, so it is read only after that call.
 */
package com.calvinor.android.features.community.ui.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyInsetPadding
import app.customer.ExploreFeature
import javax.inject.Inject
import app.feature3.MobileConfigRepository
import app.feature3.mobileConfigLiveData
import app.di3.AppResourceIds
import app.di3.ViewIds

class FeedActivity : Hilt_FeedActivity() {

    companion object {
        // Intent creator
        fun createIntent(context: Context) = Intent(context, FeedActivity::class.java)

        private fun setToolbarTitle(
            toolbar: CalviNorToolbar,
            communities: ExploreFeature.CommunitiesFeature?
        ) {
            // A null feature or display name clears the title to null rather than keeping the
            // previous one.
            toolbar.title = communities?.displayName?.getText()
        }

        private fun navigateUp(activity: FeedActivity, view: View) {
            activity.onSupportNavigateUp()
        }
    }

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigRepository

    private lateinit var feedFragment: FeedFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityFeed)

        // Pad the fragment container for the bottom inset
        requireViewById<View>(ViewIds.feedContainer).let {
            it.applyInsetPadding(bottom = true)
        }
        val toolbar: CalviNorToolbar = requireViewById(ViewIds.toolbar)
        toolbar.setOnNavigationClickListener { view -> navigateUp(this, view) }

        // Insert fragment
        val fm = supportFragmentManager
        // After recreation the fragment manager already holds the tagged fragment, so it is
        // reused; a new one is created and added only when the lookup returns null, which avoids
        // stacking duplicates.
        feedFragment = fm.findFragmentByTag("frag:feed") as FeedFragment?
            ?: FeedFragment.create()
                .also {
                    fm.beginTransaction()
                        .add(ViewIds.feedContainer, it, "frag:feed")
                        .commit()
                }

        // Observing with the activity as lifecycle owner delivers updates only while it is active
        // and removes the observer on destroy.
        mobileConfigLiveData(
            ExploreFeature.CommunitiesFeature::class.java,
            mobileConfigurationUseCase.ownerMobileConfigsLiveData
        )
            .observe(this) { feature -> setToolbarTitle(toolbar, feature as ExploreFeature.CommunitiesFeature?) }
    }
}
