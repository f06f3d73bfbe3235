package app.video.state

import app.util3.ErrorMessage

sealed class PlayResult {
    /**
     * Initial state
     */
    object Idle : PlayResult()

    /**
     * State of when the video processing is occurring
     */
    data class Processing(
        val playVideo: PlayVideo
    ) : PlayResult()

    /**
     * State of when a success occurs
     */
    data class Success(
        val playVideo: PlayVideo,
    ) : PlayResult()

    /**
     * Failure is sealed, so a when over its subtypes must cover Generic and Network, and both
     * expose errorMessage.
     */
    sealed class Failure : PlayResult() {
        abstract val errorMessage: ErrorMessage

        data class Generic(override val errorMessage: ErrorMessage) : Failure()
        data class Network(override val errorMessage: ErrorMessage) : Failure()
    }

    /**
     * Unknown is separate from Idle and Failure and carries no video or error.
     */
    object Unknown : PlayResult()
}
