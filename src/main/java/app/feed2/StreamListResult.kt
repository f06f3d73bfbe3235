package app.feed2

import com.calvinor.android.http.model.response.ApiStreamListResponse

/**
 * The outcome of a stream list request: the page of streams the server answered, or the message
 * of the error.
 */
sealed class StreamListResult {
    data class StreamListSuccess(val response: ApiStreamListResponse) : StreamListResult()

    data class StreamListError(val error: String) : StreamListResult()
}
