/*
 * Represents a video list load as a UI event: loading, failed with an error, or succeeded with
 * items and a cursor.
 */
package app.videos.intent

import app.util3.ErrorMessage

sealed class VideoListEffect : UiEvent {

     object Loading : VideoListEffect()

     data class OnFailed(val error: ErrorMessage) : VideoListEffect()

     data class OnSucceed(val videoList: List<*>, val cursor: String?) : VideoListEffect()
}
