package app.feed2

import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse

/**
 * The outcome of a video widget's request: its video data, or the message of the error.
 */
sealed class WidgetVideoDataResult {
    data class WidgetVideoSuccess(val data: ApiWidgetVideoDataGetResponse) : WidgetVideoDataResult()

    data class WidgetVideoError(val error: String) : WidgetVideoDataResult()
}
