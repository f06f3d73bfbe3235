package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.ErrorState
import app.player.state.ExpansionState
import app.player.state.NetworkPlaybackFailed
import app.player.state.PlaybackError
import app.player.state.PlaybackFailed
import app.player.state.PlaylistLoaded
import app.player.state.PlaylistResult
import app.player.state.PlaylistVideosLoaded
import app.player.state.PlayerEvent
import app.player.state.Refresh
import app.player.state.VideoDetailsState

object MainReducer {
    val dataReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            // Idle clears the playlist info and resets the error to Stopped, but keeps any loaded
            // videos.
            PlaylistResult.Idle ->
                state.copy(
                    playlist =
                        state.playlist.copy(
                            info = null,
                        ),
                    playbackError = PlaybackError.Stopped,
                )

            is PlaylistResult.Cleared ->
                state.copy(
                    playbackError =
                        state.playVideoState.let { playbackError ->
                            when (playbackError) {
                                is ErrorState.Idle -> state.playbackError
                                else -> PlaybackError.Paused
                            }
                        },
                )

            is PlaylistResult.OnSucceed ->
                state.copy(
                    playlist =
                        state.playlist.copy(
                            info = action.playlistInfo,
                        ),
                    playbackError = PlaybackError.Stopped,
                )
            is PlaylistResult.OnFailed ->
                state.copy(
                    playbackError =
                        PlaybackError.PlaybackErrorWithMessage.GenericPlaybackError(
                            action.message,
                        ),
                )
            is PlaylistResult.OnNetworkFailed ->
                state.copy(
                    playbackError =
                        PlaybackError.PlaybackErrorWithMessage.NetworkPlaybackError(
                            action.message,
                        ),
                )
            else -> state
        }
    }

    val searchReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            // Refresh drops only the loaded video list; the playlist info and playbackError are
            // untouched.
            Refresh ->
                state.copy(
                    playlist =
                        state.playlist.copy(
                            videos = null,
                        ),
                    playlistVideoLoadingState = PlaybackError.Stopped,
                )
            is PlaylistLoaded ->
                state.copy(
                    playlistVideoLoadingState =
                        state.playVideoState.let { playVideoState ->
                            when (playVideoState) {
                                is ErrorState.Idle -> state.playlistVideoLoadingState
                                else -> PlaybackError.Paused
                            }
                        },
                )
            is PlaylistVideosLoaded ->
                state.copy(
                    videoId =
                        when {
                            // The current video is kept if it is in the new list; otherwise the
                            // first video is selected, and an empty list sets videoId to null.
                            action.videos.any { it.id == state.videoId } -> state.videoId
                            else -> action.videos.firstOrNull()?.id
                        },
                    playlist = state.playlist.copy(videos = action.videos),
                    playlistVideoLoadingState = PlaybackError.Stopped,
                )
            is PlaybackFailed ->
                state.copy(
                    playlistVideoLoadingState =
                        PlaybackError.PlaybackErrorWithMessage.GenericPlaybackError(
                            action.message,
                        ),
                )
            is NetworkPlaybackFailed ->
                state.copy(
                    playlistVideoLoadingState =
                        PlaybackError.PlaybackErrorWithMessage.NetworkPlaybackError(
                            action.message,
                        ),
                )
            else -> state
        }
    }

    val layoutReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.OnVideoFromPlaylistTapped -> state.copy(videoId = action.videoId)
            is PlayerEvent.Buffering ->
                state.copy(
                    playlistInfoState =
                        when (state.playlistInfoState) {
                            // Buffering toggles expansion; any state other than EXPANDED,
                            // including COLLAPSED, becomes EXPANDED.
                            ExpansionState.EXPANDED -> ExpansionState.COLLAPSED
                            else -> ExpansionState.EXPANDED
                        },
                )
            else -> state
        }
    }
}
