/*
 * Shows the details screen for one enrollment item and sends the user on to content, community,
 * video, playlist or web-link screens when the view model asks. onCreate reads the enrollment
 * selector, item id and origin from the intent extras, then observes the view model's state. Each
 * new ScreenEvent is handled once. Details sets the Compose content, Finished closes the activity,
 * and each Open event starts another screen and reports back to the view model. Screens started
 * through the result launcher send a Closed action when they return, and createIntent writes the
 * extras that onCreate reads back.
 */
package com.calvinor.android.features.journeys.screen.enrollmentItemDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import app.content5.ContentIdentifier
import dagger.hilt.android.AndroidEntryPoint
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemOrigin
import javax.inject.Inject
import app.journey.EnrollmentId
import app.journey3.EnrollmentItemDetailsView
import app.journey3.ToolbarViewModel
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.journey.JourneyId
import app.links.LinkNavigator
import app.viewstate.ScreenEvent
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.di3.StringIds
import theme.AppTheme
import app.video.state.PlaylistOrVideo

@AndroidEntryPoint
class EnrollmentItemDetailsActivity : Hilt_EnrollmentItemDetailsActivity() {

    @Inject
    lateinit var calviNorIntents: LinkNavigator

    private val viewModel: ToolbarViewModel by viewModels()

    /**
     * Holds the last event so that an equal event emitted again is skipped; without it a
     * re-delivered Open event would start the target screen a second time.
     */
    private var lastState: ScreenEvent? = null

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started; the returned result is ignored and only the
     * return itself matters.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) {
        viewModel.handleCommand(EnrollmentItemDetailsAction.Closed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val identifier = getEnrollmentIdentifier()
        val enrollmentItemId = intent.getStringExtra(EXTRA_ENROLLMENT_ITEM_ID)?.let { EnrollmentItemId(it) }
        val enrollmentItemOrigin = IntentCompat.getParcelableExtra(
            intent,
            EXTRA_ENROLLMENT_ITEM_ORIGIN,
            EnrollmentItemOrigin::class.java,
        )

        // All three values are required; if any extra is missing or unreadable the activity
        // finishes without setting any content.
        if (identifier != null && enrollmentItemId != null && enrollmentItemOrigin != null) {
            viewModel.state.observe(this) {
                // The cast assumes every value the view model's state emits is a ScreenEvent.
                handleState(identifier, enrollmentItemId, enrollmentItemOrigin, it as ScreenEvent)
            }
        } else finish()
    }

    /**
     * An enrollment id wins over a journey id when both extras are present; with neither, null is
     * returned and onCreate finishes.
     */
    private fun getEnrollmentIdentifier(): EnrollmentSelector? {
        val enrollmentId = intent.getStringExtra(EXTRA_ENROLLMENT_ID)
        val journeyID = intent.getStringExtra(EXTRA_JOURNEY_ID)
        return when {
            enrollmentId != null -> EnrollmentSelector.ById(EnrollmentId(enrollmentId))
            journeyID != null -> EnrollmentSelector.ByJourney(JourneyId(journeyID))
            else -> null
        }
    }

    private fun handleState(
        identifier: EnrollmentSelector,
        enrollmentItemId: EnrollmentItemId,
        enrollmentItemOrigin: EnrollmentItemOrigin,
        it: ScreenEvent,
    ) {
        // The previous value must be read before lastState is overwritten, and the comparison uses
        // equality, so a distinct but equal event is treated as a repeat.
        val previousState = lastState
        lastState = it
        if (it != previousState) when (it) {
            is ScreenEvent.Finished -> {
                finish()
            }
            is ScreenEvent.Details -> setContent {
                AppTheme {
                    EnrollmentItemDetailsView(identifier, enrollmentItemId, enrollmentItemOrigin)
                }
            }
            is ScreenEvent.OpenContent -> {
                val intent = ContentDetailsActivity.createIntent(
                    context = this,
                    contentIdentifier = ContentIdentifier.ById(it.contentId),
                )
                resultLauncher.launch(intent)
                // Passes the opened content id back to the view model as soon as the screen is
                // launched.
                viewModel.handleCommand(EnrollmentItemDetailsAction.OnOpenEntryHandled(it.contentId))
            }
            is ScreenEvent.OpenCommunity -> {
                val intent = SpaceDetailsActivity.createIntent(
                    this,
                    SpaceLocator.ById(SpaceId(it.communityId)),
                )
                resultLauncher.launch(intent)
                viewModel.handleCommand(EnrollmentItemDetailsAction.OnOpenEntryHandled(it.communityId))
            }
            is ScreenEvent.OpenVideo -> {
                // Unlike the other targets, a single video is started with startActivity rather
                // than the result launcher, so returning from it sends no Closed action.
                startActivity(
                    VideoDetailsActivity.buildIntent(
                        context = this,
                        identifier = PlaylistOrVideo.Video(videoId = it.videoId),
                    ),
                )
                viewModel.handleCommand(EnrollmentItemDetailsAction.OnOpenEntryHandled(it.videoId))
            }
            is ScreenEvent.OpenVideoPlaylist -> {
                val intent = VideoDetailsActivity.buildIntent(
                    context = this,
                    identifier = PlaylistOrVideo.Playlist(playlistId = it.playlistId),
                )
                resultLauncher.launch(intent)
                viewModel.handleCommand(EnrollmentItemDetailsAction.OnOpenEntryHandled(it.playlistId))
            }
            is ScreenEvent.OpenWebLink -> {
                // Receives the result launcher, so a return through it sends the Closed action
                // like the other launched screens.
                calviNorIntents.openWebLinkWithCallback(
                    it.url,
                    it.webLink,
                    null,
                    resultLauncher,
                    this,
                    StringIds.open_link_text,
                )
                // Reports the resource id, not the url, as the handled entry.
                viewModel.handleCommand(EnrollmentItemDetailsAction.OnOpenEntryHandled(it.resourceId))
            }
        }
    }

    companion object {
        private const val EXTRA_ENROLLMENT_ID = "com.calvinor.android.extra.ENROLLMENT_ID"
        private const val EXTRA_JOURNEY_ID = "com.calvinor.android.extra.JOURNEY_ID"
        private const val EXTRA_ENROLLMENT_ITEM_ID = "com.calvinor.android.extra.ENROLLMENT_ITEM_ID"
        private const val EXTRA_ENROLLMENT_ITEM_ORIGIN =
            "com.calvinor.android.extra.ENROLLMENT_ITEM_ORIGIN"

        fun createIntent(
            context: Context,
            enrollmentIdentifier: EnrollmentSelector,
            enrollmentItemId: EnrollmentItemId,
            enrollmentItemOrigin: EnrollmentItemOrigin,
        ): Intent {
            // Only the extra that matches the selector's type gets a value, and the other is
            // stored as null, which getStringExtra reads back as null. For example, ByJourney with
            // journey id "j1" stores a null enrollment id and "j1" as the journey id, so
            // getEnrollmentIdentifier rebuilds ByJourney. The origin is stored as a Parcelable and
            // read back through getParcelableExtra with its own class.
            return Intent(
                context,
                EnrollmentItemDetailsActivity::class.java,
            )
                .putExtra(
                    EXTRA_ENROLLMENT_ID,
                    (enrollmentIdentifier as? EnrollmentSelector.ById)?.id?.value,
                )
                .putExtra(
                    EXTRA_JOURNEY_ID,
                    (enrollmentIdentifier as? EnrollmentSelector.ByJourney)?.id?.value,
                )
                .putExtra(EXTRA_ENROLLMENT_ITEM_ID, enrollmentItemId.value)
                .putExtra(EXTRA_ENROLLMENT_ITEM_ORIGIN, enrollmentItemOrigin as Parcelable)
        }
    }
}
