package app.content2

import app.util3.ErrorMessage
import content2.Content

/**
 * A content as ContentRepository.fetchContent gives it, once stored on the device.
 */
sealed class ContentResult {
    data class Success(val data: Content) : ContentResult()

    data object Empty : ContentResult()

    data class Error(val error: ErrorMessage) : ContentResult()
}
