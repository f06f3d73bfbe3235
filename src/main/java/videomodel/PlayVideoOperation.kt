package videomodel

import app.util3.ErrorMessage
import app.video.state.PlayVideo

/** The state of an uploaded video on the back end: still encoding, ready, or unknown. */
sealed class PlayVideoOperation {
    object Idle : PlayVideoOperation()

    data class Processing(val video: PlayVideo) : PlayVideoOperation()

    data class Success(val video: PlayVideo) : PlayVideoOperation()

    object Unknown : PlayVideoOperation()

    sealed class Failure : PlayVideoOperation() {
        abstract val error: ErrorMessage

        data class Network(override val error: ErrorMessage) : Failure()

        data class Generic(override val error: ErrorMessage) : Failure()
    }
}
