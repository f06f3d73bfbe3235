/*
 * Drives the video details state through its reducers and its analytics middleware, then checks
 * the fields that result. The after helper folds actions through seven reducers in a fixed order,
 * so each test reads only the state that comes out. Tests copy one start state and change a field
 * or two to set up each case. The last test instead wires the analytics middleware to a recording
 * event store, an inline task handler and a player whose chunk lookup is plain arithmetic, so the
 * inserted play events can be checked right after each call.
 */
package app.state5

import analytics.AnalyticEventStore
import app.helpers.AspectRatio
import app.helpers.unused
import app.player.middleware.AnalyticsMiddleware
import app.player.state.Action
import app.player.state.ErrorState
import app.player.state.ExpansionState
import app.player.state.OrientationEvent
import app.player.state.PictureInPictureEvent
import app.player.state.PlaybackError
import app.player.state.PlayerEvent
import app.player.state.SensorOrientationChanged
import app.player.state.UserProfileEvent
import app.player.state.VideoDetailsState
import app.player.state.VideoPlaylist
import app.player.state.VideoProgress
import app.player2.PlayerController
import app.store3.Action2
import app.store3.ApiFields
import app.time.Timestamp
import app.util3.LocalizedString
import app.video.state.PlayVideo
import app.video.state.PlaybackState
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.ApiPlayEventType
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import usecase.DatabaseTaskHandler

/**
 * Job 59, the video details screen: the rules its reducers keep for picture-in-picture, the
 * controls panel, the author's profile and the device's rotation.
 */
class VideoDetailsReducersTest {

    /** The state the video details store starts from. */
    private val start = VideoDetailsState(
        null, null, null, null, VideoPlaylist(null, null), PlaybackError.Stopped, PlaybackError.Stopped,
        null, null, false, PictureInPictureEvent.Reset, UserProfileEvent.SignedOut, ErrorState.Hidden,
        PlaybackState.Idle, true, VideoProgress(0, 0, null), null, ExpansionState.COLLAPSED, false,
        OrientationEvent.Portrait, null, AspectRatio(16, 9),
    )

    /**
     * Applies the actions one at a time, passing the state through all seven reducers before the
     * next action. Each reducer sees what the earlier ones returned, so reordering the list can
     * change results. With no actions the receiver itself is returned.
     */
    private fun VideoDetailsState.after(vararg actions: Action): VideoDetailsState =
        actions.fold(this) { state, action ->
            listOf(
                VisibilityReducer.reducer, PanelToggleReducer.reducer, ModeReducer.modeReducer,
                ModeReducer.fullscreenReducer, ResultReducer.reducer, ExpansionReducer.reducer, KeyReducer.reducer,
            ).fold(state) { next, reducer -> reducer(next, action) }
        }

    @Test
    fun pictureInPictureOnlyWhereTheDeviceHasItAndLeavingItFollowsComments() {
        // Without hasPictureInPicture set, a request to enter picture-in-picture must give back
        // the very same instance, not an equal copy, so every reducer returned its input
        // untouched.
        assertSame(start, start.after(PlayerEvent.RequestPictureInPicture(true)))

        // The enabled flag is the precondition for both the request and the change asserted below.
        val enabled = start.after(PlayerEvent.PictureInPictureEnabled(true))
        assertEquals(true, enabled.hasPictureInPicture)
        assertEquals(PictureInPictureEvent.PictureInPicture(true), enabled.after(PlayerEvent.RequestPictureInPicture(true)).screenLevel)
        // Entering through the change event gives PictureInPicture(false), where the request gave
        // PictureInPicture(true).
        assertEquals(PictureInPictureEvent.PictureInPicture(false), enabled.after(PlayerEvent.PictureInPictureChange(true)).screenLevel)

        // Leaving picture-in-picture resets the screen level when comments are off, but gives Idle
        // when commentsEnabled is true, as the next line shows.
        assertEquals(PictureInPictureEvent.Reset, enabled.after(PlayerEvent.PictureInPictureChange(false)).screenLevel)
        assertEquals(PictureInPictureEvent.Idle, enabled.copy(commentsEnabled = true).after(PlayerEvent.PictureInPictureChange(false)).screenLevel)
    }

    @Test
    fun panelPauseUnmuteAuthorAndInfo() {
        // From the Reset start, Mute shows the panel (Idle) and a second Mute resets it, so Mute
        // toggles the panel. Pause while it is shown also resets it.
        val shown = start.after(PlayerEvent.Mute)
        assertEquals(PictureInPictureEvent.Idle, shown.screenLevel)
        assertEquals(PictureInPictureEvent.Reset, shown.after(PlayerEvent.Mute).screenLevel)
        assertEquals(PictureInPictureEvent.Reset, shown.after(PlayerEvent.Pause).screenLevel)
        // With comments enabled, Pause gives Finished(false) instead; Unmute from the start gives
        // Finished(true).
        assertEquals(PictureInPictureEvent.Finished(false), start.copy(commentsEnabled = true).after(PlayerEvent.Pause).screenLevel)
        val finished = start.after(PlayerEvent.Unmute)
        assertEquals(PictureInPictureEvent.Finished(true), finished.screenLevel)
        // Pause followed by Unmute, starting from Finished(true), lands on Finished(true) again.
        assertEquals(finished.screenLevel, finished.after(PlayerEvent.Pause, PlayerEvent.Unmute).screenLevel)

        // Tapping the author stores both ids in the navigation level; Play clears it back to
        // SignedOut.
        val profile = start.after(PlayerEvent.OnAuthorTapped("u1", "o1"))
        assertEquals(UserProfileEvent.UserProfile("u1", "o1"), profile.navigationLevel)
        assertEquals(UserProfileEvent.SignedOut, profile.after(PlayerEvent.Play).navigationLevel)

        // Error toggles a null info state: one Error gives EXPANDED, a second gives COLLAPSED.
        assertEquals(ExpansionState.EXPANDED, start.copy(infoState = null).after(PlayerEvent.Error).infoState)
        assertEquals(ExpansionState.COLLAPSED, start.copy(infoState = null).after(PlayerEvent.Error, PlayerEvent.Error).infoState)
    }

    @Test
    fun theSensorTurnsTheScreenOnceABucketChangesAndThePanelFollows() {
        // A reading of 90 from portrait turns the screen to Landscape(true) and shows the panel
        // (Idle).
        val landscape = start.after(SensorOrientationChanged(90))
        assertEquals(OrientationEvent.Landscape(true), landscape.currentOrientation)
        assertEquals(PictureInPictureEvent.Idle, landscape.screenLevel)

        // A manual orientation choice resets the panel; a sensor reading of 100 afterwards leaves
        // the manual Portrait in place.
        val manual = landscape.after(PlayerEvent.OnOrientationChange(OrientationEvent.Portrait))
        assertEquals(PictureInPictureEvent.Reset, manual.screenLevel)
        assertEquals(OrientationEvent.Portrait, manual.after(SensorOrientationChanged(100)).currentOrientation)

        // A reading of 0 from landscape turns the screen back to Portrait and resets the panel.
        val upright = landscape.after(SensorOrientationChanged(0))
        assertEquals(OrientationEvent.Portrait, upright.currentOrientation)
        assertEquals(PictureInPictureEvent.Reset, upright.screenLevel)
    }

    @Test
    fun aSeekAndAViewedChunkWhilePlayingAreLoggedAsTheirPlayEvents() {
        // Every event the use case inserts ends up here, in insert order.
        val logged = mutableListOf<AnalyticEvent>()
        // Only insert is overridden; every other member delegates to unused().
        val events = object : AnalyticEventStore by unused<AnalyticEventStore>() {
            override fun insert(event: AnalyticEvent) { logged += event }
        }
        // Runs each task on the calling thread, so inserts have happened before the assertion. The
        // same handler fills both handler slots of the use case.
        val inline = DatabaseTaskHandler(Executor { it.run() })
        val player = object : PlayerController by unused<PlayerController>() {
            // Maps a position to a chunk by integer division by 10_000, for example 30_000 to 3
            // and 40_000 to 4.
            override suspend fun chunkForPosition(position: Long) = (position / 10_000).toInt()
        }
        // Unconfined starts launched coroutines on the calling thread until they first suspend, so
        // the middleware's work runs inside each call below.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val middleware = AnalyticsMiddleware(scope, AnalyticsUseCase(scope, unused(), events, unused(), inline, inline), player)
        val video = PlayVideo("v1", "o1", "https://analytics.example/v1", "https://media.example/v1.mp4", null, PlayVideo.AssetState.READY,
            Timestamp(0), null, "s1", PlayVideo.VideoStatus.PUBLISHED, emptyList(), LocalizedString("en", "Welcome", null), Timestamp(0), 0, emptyList(), 75)
        val store = object : ApiFields<Action, VideoDetailsState> {
            // A loaded video and a Playing state are the conditions the test's name sets for
            // logging. dispatch and dispatchShared do nothing, so any action the middleware
            // dispatches is dropped.
            override var currentState = start.copy(playVideo = video, playerState = PlaybackState.Playing(0))
            override fun dispatch(action: Action) = Unit
            override fun dispatchShared(action: Action2) = Unit
        }

        // Each action goes through the middleware with a next step that runs queryReducer on the
        // store's state and stores the result.
        listOf(PlayerEvent.OnVideoSeek(30_000), PlayerEvent.OnVideoChunkViewed(40_000)).forEach { action ->
            middleware(action, store) { store.currentState = queryReducer(store.currentState, it as Action) }
        }
        // Expects a SEEK event with step 30, then a VIEW event with step 40, in dispatch order.
        // The cast fails the test if any other kind of event was inserted.
        assertEquals(listOf(ApiPlayEventType.SEEK to 30, ApiPlayEventType.VIEW to 40),
            logged.map { (it as AnalyticEvent.Play).request.run { eventType to step } })
    }
}
