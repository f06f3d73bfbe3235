package app.state5

import app.helpers.AspectRatio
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
import app.video.state.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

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

    private fun VideoDetailsState.after(vararg actions: Action): VideoDetailsState =
        actions.fold(this) { state, action ->
            listOf(
                VisibilityReducer.reducer, PanelToggleReducer.reducer, ModeReducer.modeReducer,
                ModeReducer.fullscreenReducer, ResultReducer.reducer, ExpansionReducer.reducer, KeyReducer.reducer,
            ).fold(state) { next, reducer -> reducer(next, action) }
        }

    @Test
    fun pictureInPictureOnlyWhereTheDeviceHasItAndLeavingItFollowsComments() {
        assertSame(start, start.after(PlayerEvent.RequestPictureInPicture(true)))

        val enabled = start.after(PlayerEvent.PictureInPictureEnabled(true))
        assertEquals(true, enabled.hasPictureInPicture)
        assertEquals(PictureInPictureEvent.PictureInPicture(true), enabled.after(PlayerEvent.RequestPictureInPicture(true)).screenLevel)
        assertEquals(PictureInPictureEvent.PictureInPicture(false), enabled.after(PlayerEvent.PictureInPictureChange(true)).screenLevel)

        assertEquals(PictureInPictureEvent.Reset, enabled.after(PlayerEvent.PictureInPictureChange(false)).screenLevel)
        assertEquals(PictureInPictureEvent.Idle, enabled.copy(commentsEnabled = true).after(PlayerEvent.PictureInPictureChange(false)).screenLevel)
    }

    @Test
    fun panelPauseUnmuteAuthorAndInfo() {
        val shown = start.after(PlayerEvent.Mute)
        assertEquals(PictureInPictureEvent.Idle, shown.screenLevel)
        assertEquals(PictureInPictureEvent.Reset, shown.after(PlayerEvent.Mute).screenLevel)
        assertEquals(PictureInPictureEvent.Reset, shown.after(PlayerEvent.Pause).screenLevel)
        assertEquals(PictureInPictureEvent.Finished(false), start.copy(commentsEnabled = true).after(PlayerEvent.Pause).screenLevel)
        val finished = start.after(PlayerEvent.Unmute)
        assertEquals(PictureInPictureEvent.Finished(true), finished.screenLevel)
        assertEquals(finished.screenLevel, finished.after(PlayerEvent.Pause, PlayerEvent.Unmute).screenLevel)

        val profile = start.after(PlayerEvent.OnAuthorTapped("u1", "o1"))
        assertEquals(UserProfileEvent.UserProfile("u1", "o1"), profile.navigationLevel)
        assertEquals(UserProfileEvent.SignedOut, profile.after(PlayerEvent.Play).navigationLevel)

        assertEquals(ExpansionState.EXPANDED, start.copy(infoState = null).after(PlayerEvent.Error).infoState)
        assertEquals(ExpansionState.COLLAPSED, start.copy(infoState = null).after(PlayerEvent.Error, PlayerEvent.Error).infoState)
    }

    @Test
    fun theSensorTurnsTheScreenOnceABucketChangesAndThePanelFollows() {
        val landscape = start.after(SensorOrientationChanged(90))
        assertEquals(OrientationEvent.Landscape(true), landscape.currentOrientation)
        assertEquals(PictureInPictureEvent.Idle, landscape.screenLevel)

        val manual = landscape.after(PlayerEvent.OnOrientationChange(OrientationEvent.Portrait))
        assertEquals(PictureInPictureEvent.Reset, manual.screenLevel)
        assertEquals(OrientationEvent.Portrait, manual.after(SensorOrientationChanged(100)).currentOrientation)

        val upright = landscape.after(SensorOrientationChanged(0))
        assertEquals(OrientationEvent.Portrait, upright.currentOrientation)
        assertEquals(PictureInPictureEvent.Reset, upright.screenLevel)
    }
}
