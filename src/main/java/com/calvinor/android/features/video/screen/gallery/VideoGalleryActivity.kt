/*
 * Hosts the video gallery screen: onCreate reads an optional VideoId from the launching intent,
 * inflates the layout, sets up the toolbar and starts observing both the mobile config and the
 * view model's liveState. Toolbar clicks and up navigation only send ViewAction.Back to the view
 * model, and the activity acts only on the ScreenEvent values it gets back. Each new state passes
 * through handleGlobalState, which drops a repeat of the last one. Gallery adds the fragment once,
 * and Finished closes the activity.
 */
package com.calvinor.android.features.video.screen.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyInsetPadding
import javax.inject.Inject
import app.livedata.observeNonNull
import app.helpers.ErrorUtils
import app.feature3.MobileConfigRepository
import app.feature3.mobileConfigLiveData
import app.customer.ExploreFeature.VideoGalleryFeature
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.video.state.VideoId
import video.VideoViewModel
import app.videos.intent.ViewAction
import app.video.state2.ScreenEvent

class VideoGalleryActivity : Hilt_VideoGalleryActivity() {

    private val viewModel by viewModels<VideoViewModel>()
    /**
     * Starts as null, so the first state is always shown; after that, a state equal to this one is
     * ignored.
     */
    private var lastGlobalState: ScreenEvent? = null

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigRepository
    /**
     * Filled in onCreate from the intent and handed to the fragment only when the fragment is
     * first added; it stays null when the caller passed none.
     */
    private var initialSiteIdentifier: VideoId? = null

    companion object {
        /**
         * createIntent writes this key and onCreate reads it, so both sides must use this
         * constant.
         */
        const val EXTRA_INITIAL_SITE_IDENTIFIER = "com.calvinor.android.extra.initialSiteIdentifier"

        fun createIntent(
            context: Context,
            initialSiteIdentifier: VideoId? = null
        ): Intent {
            return Intent(
                context, VideoGalleryActivity::class.java
            ).apply {
                // The extra is written even when the identifier is null, so onCreate then reads
                // back null.
                putExtra(EXTRA_INITIAL_SITE_IDENTIFIER, initialSiteIdentifier)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Yields null when the extra is absent, for example when the activity was started without
        // createIntent.
        initialSiteIdentifier = intent.getParcelableExtra(EXTRA_INITIAL_SITE_IDENTIFIER)

        setContentView(AppResourceIds.activityVideoGallery)

        requireViewById<View>(ViewIds.videoGalleryContainer).applyInsetPadding(bottom = true)

        val toolbar = requireViewById<CalviNorToolbar>(ViewIds.toolbar)
        toolbar.setOnNavigationClickListener { onNavigationClick(it) }
        // This string title is shown first; the config observer below overwrites it once a value
        // arrives.
        toolbar.title = getString(ResourceIds.videoGalleryTitle)
        // Every config emission for VideoGalleryFeature rewrites the title with its displayName
        // value as given, null included.
        mobileConfigLiveData(
            VideoGalleryFeature::class.java,
            mobileConfigurationUseCase.ownerMobileConfigsLiveData
        ).observe(this) { mobileConfigVideoGallery ->
            bindToolbarTitle(toolbar, mobileConfigVideoGallery as VideoGalleryFeature?)
        }

        viewModel.liveState.observeNonNull(this) { globalState ->
            handleGlobalState(globalState)
        }
    }

    /**
     * Up navigation does not finish directly; it asks the view model, and the activity closes only
     * when ScreenEvent.Finished comes back.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.sendCommand(ViewAction.Back)
        return true
    }

    private fun onNavigationClick(view: View) {
        viewModel.sendCommand(ViewAction.Back)
    }

    private fun bindToolbarTitle(
        toolbar: CalviNorToolbar,
        mobileConfigVideoGallery: VideoGalleryFeature?
    ) {
        toolbar.title = mobileConfigVideoGallery?.displayName?.value
    }

    private fun handleGlobalState(globalState: ScreenEvent) {
        // Compares with equals, so a re-emitted equal state neither re-adds the fragment nor calls
        // finish again.
        if (globalState != lastGlobalState) {
            lastGlobalState = globalState

            showGlobalState(globalState)
        }
    }

    private fun showGlobalState(globalState: ScreenEvent) {
        when (globalState) {
            is ScreenEvent.OpenVideo -> {
                // The activity only logs this event, as the message says the fragment reacts to
                // it.
                ErrorUtils.log("Handled in fragment")
            }

            is ScreenEvent.Gallery -> {
                supportFragmentManager.apply {
                    val fragTag = "frag:videoGallery"
                    // After recreation the fragment manager restores the tagged fragment, so this
                    // check stops a second copy from being stacked in the container.
                    if (findFragmentByTag(fragTag) == null) {
                        val fragment = VideoGalleryFragment.newInstance(initialSiteIdentifier)
                        beginTransaction().apply {
                            add(ViewIds.videoGalleryContainer, fragment, fragTag)
                            commit()
                        }
                    }
                }
            }

            is ScreenEvent.Finished -> {
                // Only reached after the view model answers a Back command or emits Finished on
                // its own.
                finish()
            }
        }
    }
}
