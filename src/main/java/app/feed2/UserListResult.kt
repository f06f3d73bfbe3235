package app.feed2

import com.calvinor.android.http.model.response.ApiUserListResponse

/**
 * What a user list or user feed download answers (UserListSync, UserFeedSync): the server's page of
 * users, or the error message to show.
 */
sealed class UserListResult {
    class Success(val response: ApiUserListResponse) : UserListResult()

    class Error(val error: String) : UserListResult()
}
