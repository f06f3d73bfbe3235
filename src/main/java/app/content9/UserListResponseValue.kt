/*
 * Generic response that holds a list of users and an optional cursor string.
 */
package app.content9

import usecase.BaseUseCase

data class UserListResponseValue<T>(
    val cursor: String?,
    val users: List<T>
) : BaseUseCase.ResponseValue
