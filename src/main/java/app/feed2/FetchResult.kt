/*
 * Outcome of a fetch: either a play-video response or an error message string.
 */
package app.feed2

import com.calvinor.android.http.model.response.PlayVideoResponse

sealed class FetchResult {
    data class Success(val response: PlayVideoResponse) : FetchResult()
    data class Error(val errorMsg: String) : FetchResult()
}
