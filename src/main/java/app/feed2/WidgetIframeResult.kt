package app.feed2

import com.calvinor.android.http.model.response.LinkResponse

/**
 * The outcome of an iframe widget's sync: the link the server gave for the widget's URL, or the
 * message of the error.
 */
sealed class WidgetIframeResult {
    data class Success(val response: LinkResponse) : WidgetIframeResult()

    data class Error(val errorMsg: String) : WidgetIframeResult()
}
