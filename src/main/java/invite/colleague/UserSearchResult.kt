/*
 * Outcome of a remote user search: a page of users with paging data, or an error message.
 */
package invite.colleague

import app.util3.ErrorMessage
import app.user2.PeerToPeerUser

sealed class UserSearchResult {
    data class Success(val items: List<PeerToPeerUser>, val cursor: String?, val hasMore: Boolean): UserSearchResult()
    data class Error(val errorMsg: ErrorMessage): UserSearchResult()
}
