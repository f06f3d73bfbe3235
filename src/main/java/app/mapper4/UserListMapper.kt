/*
 * Turns a user-list API response into a domain result. The cursor is kept only when hasMore is
 * true, so a null or false hasMore ends paging.
 */
package app.mapper4

import app.feed2.ApiResponse
import app.result3.UserNameFormatter
import user.UserResult

object UserListMapper {

    fun toUserListResult(
        response: ApiResponse,
        userImageUrlBuilder: UserNameFormatter
    ): UserResult = when (response) {
        is ApiResponse.Success -> UserResult.Success(
            userList = response.data.userList?.map { it.toUserSimple(userImageUrlBuilder) } ?: emptyList(),
            cursor = if (response.data.hasMore == true) response.data.cursor else null
        )
        is ApiResponse.Error -> UserResult.Error(errorMsg = response.message)
    }
}
