/*
 * Holds two reducers with the shared (state, action) -> state shape. queryReducer handles player
 * events: it updates the playback position, rendition and aspect ratio, and moves videoId within
 * the playlist on Close and Replay. loadReducer handles PlayerStateChanged by adjusting progress
 * and, on Ended, advancing videoId, then stores the reported playerState. Playlist moves read ids
 * from playlist.videos, or just the current id when that is null, so a missing playlist leaves
 * videoId unchanged. Both reducers return the given state for any action they don't handle.
 */
package app.state5

import app.helpers.AspectRatio
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.PlayerStateChanged
import app.player.state.VideoDetailsState
import app.video.state.PlaybackState

val queryReducer: (VideoDetailsState, Action) -> VideoDetailsState = ::reduceQueryAction
val loadReducer: (VideoDetailsState, Action) -> VideoDetailsState = ::reduceLoadAction

private fun reduceQueryAction(
    state: VideoDetailsState,
    action: Action
): VideoDetailsState {
    return when (action) {
        is PlayerEvent.OnVideoChunkViewed -> {
            // Chunk-viewed and seek events only overwrite positionMs, leaving rendition as it was.
            state.copy(
                videoProgress = state.videoProgress.copy(positionMs = action.positionMs)
            )
        }

        is PlayerEvent.OnVideoSeek -> {
            state.copy(
                videoProgress = state.videoProgress.copy(positionMs = action.positionMs)
            )
        }

        is PlayerEvent.OnVideoRenditionChanged -> {
            // Width and height form the aspect ratio, while only the height is kept as the
            // rendition.
            state.copy(
                videoAspectRatio = AspectRatio(action.width, action.height),
                videoProgress = state.videoProgress.copy(rendition = action.height)
            )
        }

        is PlayerEvent.Close -> {
            val currentId = state.videoId
            val ids = state.playlist.videos?.map { it.id } ?: listOf(currentId)
            // Walking the ids in reverse makes the element after a match the one before currentId
            // in playlist order. Example: [a,b,c] with current b walks c,b,a and picks a; with
            // current a the match is last, so nextId stays null and videoId remains a.
            val iterator = ids.reversed().iterator()
            var nextId: String? = null
            while (iterator.hasNext()) {
                // The hasNext check stops a match at the end of the walk from reading past the
                // list.
                if (iterator.next() == currentId && iterator.hasNext()) {
                    nextId = iterator.next()
                    break
                }
            }
            state.copy(videoId = nextId ?: currentId)
        }

        is PlayerEvent.Replay -> {
            val currentId = state.videoId
            val ids = state.playlist.videos?.map { it.id } ?: listOf(currentId)
            // Forward walk picks the id after currentId: [a,b,c] with current b gives c, while
            // current c or an id not in the list leaves videoId unchanged.
            val iterator = ids.iterator()
            var nextId: String? = null
            while (iterator.hasNext()) {
                if (iterator.next() == currentId && iterator.hasNext()) {
                    nextId = iterator.next()
                    break
                }
            }
            state.copy(videoId = nextId ?: currentId)
        }

        else -> state
    }
}

private fun reduceLoadAction(
    state: VideoDetailsState,
    action: Action
): VideoDetailsState {
    return when (action) {
        is PlayerStateChanged -> {

            // Chooses the progress update by playback state; unmatched states keep the state but
            // still get playerState set below.
            val nextState = when (action.playerState) {
                is PlaybackState.Idle -> {
                    // Idle resets the position to zero and clears rendition, so the next rendition
                    // change sets it again.
                    state.copy(
                        videoProgress = state.videoProgress.copy(
                            positionMs = 0L,
                            rendition = null
                        )
                    )
                }

                is PlaybackState.Ready -> {
                    // Ready keeps the reported position but clears rendition until a rendition
                    // event arrives.
                    state.copy(
                        videoProgress = state.videoProgress.copy(
                            positionMs = action.positionMs,
                            rendition = null
                        )
                    )
                }

                is PlaybackState.Playing -> {
                    // Playing and Pause only move the position and keep the current rendition.
                    state.copy(
                        videoProgress = state.videoProgress.copy(
                            positionMs = action.positionMs
                        )
                    )
                }

                is PlaybackState.Pause -> {
                    state.copy(
                        videoProgress = state.videoProgress.copy(
                            positionMs = action.positionMs
                        )
                    )
                }

                is PlaybackState.Ended -> {
                    val currentId = state.videoId
                    val ids = state.playlist.videos?.map { it.id } ?: listOf(currentId)
                    val iterator = ids.iterator()
                    var nextId: String? = null
                    // With no break the scan runs to the end, so a later match overwrites nextId;
                    // when currentId appears once, the result is the same as the forward walk in
                    // Replay.
                    while (iterator.hasNext()) {
                        if (iterator.next() == currentId && iterator.hasNext()) {
                            nextId = iterator.next()
                        }
                    }
                    // Ended both advances videoId and records the final reported position.
                    state.copy(
                        videoId = nextId ?: currentId,
                        videoProgress = state.videoProgress.copy(
                            positionMs = action.positionMs,
                        )
                    )
                }

                else -> state
            }

            // playerState is stored after every PlayerStateChanged, whichever branch ran.
            nextState.copy(playerState = action.playerState)
        }

        else -> state
    }
}
