package app.feed2

import com.calvinor.android.http.model.response.ApiContentListResponse

/**
 * The outcome of a content list request: the page the server answered, or the message of the
 * error.
 */
sealed class ContentListResult {
    data class ContentListSuccess(val response: ApiContentListResponse) : ContentListResult()

    data class ContentListError(val error: String) : ContentListResult()
}
