package app.userdirectory

import user.SearchUserQuery
import user.UserResult

/**
 * The organisation's user directory on the server: one page of the users that match a query, the
 * page after [cursor] when one is given.
 */
interface UserDirectory {

    fun searchUsers(query: SearchUserQuery, organizationId: String, maxResults: Int, cursor: String? = null): UserResult
}
