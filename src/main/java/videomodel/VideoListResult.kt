/*
 * A video list as one value: empty, its loaded items, an error, or a network error.
 */
package videomodel

import app.util3.ErrorMessage

/** A playlist's videos, all pages together. */
sealed class VideoListResult {
    object Empty : VideoListResult()

    data class Loaded(val items: List<*>) : VideoListResult()

    data class Error(val error: ErrorMessage) : VideoListResult()

    data class NetworkError(val error: ErrorMessage) : VideoListResult()
}
