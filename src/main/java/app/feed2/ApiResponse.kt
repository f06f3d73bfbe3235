package app.feed2

import com.calvinor.android.http.model.response.ApiUserSimpleListResponse

/**
 * What a user search download answers (UserSearchSync): the server's page of matching users, or
 * the error message to show.
 */
sealed class ApiResponse {
    class Success(val data: ApiUserSimpleListResponse) : ApiResponse()

    class Error(val message: String) : ApiResponse()
}
