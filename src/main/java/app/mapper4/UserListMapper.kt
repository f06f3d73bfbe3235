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
            users = response.data.users?.map { ApiModelMapper.toUserSimple(apiUserSimple2 = it, userNameFormatter = userImageUrlBuilder) } ?: emptyList(),
            nextCursor = if (response.data.hasMore == true) response.data.cursor else null
        )
        is ApiResponse.Error -> UserResult.Error(resourceMessage = response.message)
    }
}
