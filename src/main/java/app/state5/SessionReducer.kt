/*
 * Turns play-video result actions into a new VideoDetailsState through the exported reducer value,
 * returning a copy for each handled result and the same instance for any other action. Failure and
 * clear results drop communityTitle and set an error state, processing and success results record
 * the video and its id, and Stopped and Idle adjust only the visible state or progress.
 */
package app.state5

import app.player.state.Action
import app.player.state.ErrorState
import app.player.state.PlayVideoResult
import app.player.state.VideoDetailsState
import java.util.UUID

/**
 * Exposes the private reducer as a (state, action) -> state function value, the same shape as
 * queryReducer and loadReducer.
 */
val reducer: (VideoDetailsState, Action) -> VideoDetailsState = ::reduceSessionAction

private fun reduceSessionAction(
    state: VideoDetailsState,
    action: Action
): VideoDetailsState {
    return when (action) {
        PlayVideoResult.Cleared -> {
            state.copy(
                communityTitle = null,
                playVideoState = ErrorState.Retry
            )
        }

        // Idle removes playVideo and rewinds progress to position 0 with no rendition, but keeps
        // videoId and communityTitle.
        PlayVideoResult.Idle -> {
            state.copy(
                playVideo = null,
                playVideoState = ErrorState.Hidden,
                videoProgress = state.videoProgress.copy(
                    0,
                    positionMs = 0L,
                    rendition = null
                ),
            )
        }

        is PlayVideoResult.OnFailed -> {
            // The action's message is carried into the error state; Generic here and Network below
            // are chosen only by the action type.
            state.copy(
                communityTitle = null,
                playVideoState = ErrorState.ErrorWithMessage.Generic(action.message)
            )
        }

        is PlayVideoResult.OnNetworkFailed -> {
            state.copy(
                communityTitle = null,
                playVideoState = ErrorState.ErrorWithMessage.Network(action.message)
            )
        }

        is PlayVideoResult.OnProcessing -> {
            // Processing stores the video and its id and clears communityTitle, so a following
            // OnSucceed for that id sees isSameVideo true with a null title and creates a fresh
            // UUID.
            state.copy(
                playVideoState = ErrorState.Closed,
                videoId = action.playVideo.id,
                playVideo = action.playVideo,
                communityTitle = null
            )
        }

        is PlayVideoResult.OnSucceed -> {
            val isSameVideo = action.playVideo.id == state.videoId
            state.copy(
                videoId = action.playVideo.id,
                playVideo = action.playVideo,
                // when it's not the same video, we'll refresh the communityTitle
                communityTitle = if (isSameVideo) {
                    // Example: same id with title "t" keeps "t"; same id with null title, or a
                    // different id, gets a new random UUID string.
                    state.communityTitle ?: UUID.randomUUID().toString()
                } else {
                    UUID.randomUUID().toString()
                },
                playVideoState = ErrorState.Idle
            )
        }

        PlayVideoResult.Stopped -> {
            // an idle state is kept, any other state becomes dismissed
            state.copy(
                playVideoState = when (state.playVideoState) {
                    is ErrorState.Idle -> {
                        // Returns the existing Idle instance unchanged.
                        state.playVideoState
                    }

                    else -> {
                        ErrorState.Dismissed
                    }
                }
            )
        }

        else -> state
    }
}
