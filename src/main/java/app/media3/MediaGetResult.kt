package app.media3

import app.util3.ErrorMessage
import com.calvinor.android.http.model.ApiMedia

/**
 * Outcome of fetching a stored media by its id: the media, or the error that stopped the fetch.
 */
sealed class MediaGetResult {
    data class Success(val media: ApiMedia) : MediaGetResult()
    data class Error(val error: ErrorMessage) : MediaGetResult()
}
