/*
 * Represents a result as either a ContentResponse on success or an error message.
 */
package app.feed2

import com.calvinor.android.http.model.response.ContentResponse

sealed class ResponseResult {

    data class Success(val response: ContentResponse) : ResponseResult()

    data class Error(val errorMsg: String) : ResponseResult()
}
