/*
 * Video list load states as UI events: idle, loading, failed with an error, or succeeded with
 * items and a nullable cursor.
 */
package app.videos.intent

import app.util3.ErrorMessage

sealed class VideoListResult : UiEvent {

    object Idle : VideoListResult()

    object Loading : VideoListResult()

    data class OnFailed(val error: ErrorMessage) : VideoListResult()

    data class OnSucceed(val videoList: List<*>, val cursor: String?) : VideoListResult()
}
