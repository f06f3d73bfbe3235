/*
 * Holds three reducers over VideoDetailsState. dataReducer handles PlaylistResult actions for the
 * playlist info and playlistInfoLoadingState. searchReducer handles the PlaylistVideos actions for
 * the video list and playlistVideoLoadingState. layoutReducer handles a tapped playlist video and
 * Buffering. The two loading paths mirror each other: Idle and success set Stopped, and failures
 * wrap the message in Generic or Network. Cleared keeps the loading state while playVideoState is
 * ErrorState.Idle and otherwise sets Paused.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.ErrorState
import app.player.state.ExpansionState
import app.player.state.PlaylistVideosNetworkFailed
import app.player.state.PlaybackError
import app.player.state.PlaylistVideosFailed
import app.player.state.PlaylistVideosCleared
import app.player.state.PlaylistResult
import app.player.state.PlaylistVideosSucceed
import app.player.state.PlayerEvent
import app.player.state.PlaylistVideosIdle
import app.player.state.VideoDetailsState

object MainReducer {
    val dataReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            // Idle is matched by equality, not by type. It drops only the playlist info and leaves
            // playlist.videos untouched.
            PlaylistResult.Idle ->
                state.copy(
                    playlist =
                        state.playlist.copy(
                            info = null,
                        ),
                    playlistInfoLoadingState = PlaybackError.Stopped,
                )

            is PlaylistResult.Cleared ->
                state.copy(
                    playlistInfoLoadingState =
                        state.playVideoState.let { playbackError ->
                            when (playbackError) {
                                is ErrorState.Idle -> state.playlistInfoLoadingState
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
                    playlistInfoLoadingState = PlaybackError.Stopped,
                )
            is PlaylistResult.OnFailed ->
                state.copy(
                    playlistInfoLoadingState =
                        PlaybackError.PlaybackErrorWithMessage.Generic(
                            action.message,
                        ),
                )
            is PlaylistResult.OnNetworkFailed ->
                state.copy(
                    playlistInfoLoadingState =
                        PlaybackError.PlaybackErrorWithMessage.Network(
                            action.message,
                        ),
                )
            else -> state
        }
    }

    /**
     * Besides storing the loaded videos, a successful load can change videoId, so this reducer
     * also decides which video is current.
     */
    val searchReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            // PlaylistVideosIdle drops only the loaded video list; the playlist info and its loading state are
            // untouched.
            PlaylistVideosIdle ->
                state.copy(
                    playlist =
                        state.playlist.copy(
                            videos = null,
                        ),
                    playlistVideoLoadingState = PlaybackError.Stopped,
                )
            is PlaylistVideosCleared ->
                state.copy(
                    playlistVideoLoadingState =
                        state.playVideoState.let { playVideoState ->
                            when (playVideoState) {
                                is ErrorState.Idle -> state.playlistVideoLoadingState
                                else -> PlaybackError.Paused
                            }
                        },
                )
            is PlaylistVideosSucceed ->
                state.copy(
                    videoId =
                        when {
                            // The current videoId is kept if the new list contains it; otherwise
                            // the first video's id is taken, or null if the list is empty. For
                            // example, videoId b with list [a, b] stays b, while videoId c becomes
                            // a.
                            action.videos.any { it.id == state.videoId } -> state.videoId
                            else -> action.videos.firstOrNull()?.id
                        },
                    playlist = state.playlist.copy(videos = action.videos),
                    playlistVideoLoadingState = PlaybackError.Stopped,
                )
            is PlaylistVideosFailed ->
                state.copy(
                    playlistVideoLoadingState =
                        PlaybackError.PlaybackErrorWithMessage.Generic(
                            action.message,
                        ),
                )
            is PlaylistVideosNetworkFailed ->
                state.copy(
                    playlistVideoLoadingState =
                        PlaybackError.PlaybackErrorWithMessage.Network(
                            action.message,
                        ),
                )
            else -> state
        }
    }

    /**
     * A tapped playlist video replaces videoId without checking that it is in playlist.videos.
     */
    val layoutReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.OnVideoFromPlaylistTapped -> state.copy(videoId = action.videoId)
            is PlayerEvent.Buffering ->
                state.copy(
                    playlistInfoState =
                        when (state.playlistInfoState) {
                            // Buffering toggles playlistInfoState: only EXPANDED collapses, and
                            // any other value, including COLLAPSED, becomes EXPANDED.
                            ExpansionState.EXPANDED -> ExpansionState.COLLAPSED
                            else -> ExpansionState.EXPANDED
                        },
                )
            else -> state
        }
    }
}
