package app.feed2

import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse

/**
 * The outcome of a file list widget's sync: the page of documents the server gave, or the message
 * of the error.
 */
sealed class WidgetFileListResult {
    data class Success(val page: ApiWidgetFileListGetResponse) : WidgetFileListResult()

    data class Error(val errorMsg: String) : WidgetFileListResult()
}
