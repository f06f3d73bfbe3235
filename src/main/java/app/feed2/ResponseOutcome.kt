/*
 * Represents an outcome as either a CommunityResponse on success or an error message string.
 */
package app.feed2

import com.calvinor.android.http.model.response.CommunityResponse

sealed class ResponseOutcome {

    data class Success(val response: CommunityResponse) : ResponseOutcome()

    data class Error(val errorMsg: String) : ResponseOutcome()
}
