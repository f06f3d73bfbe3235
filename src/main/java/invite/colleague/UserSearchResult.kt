package invite.colleague

import app.util3.ErrorMessage
import io.getstream.chat.android.models.User

sealed class UserSearchResult {
    /**
     * hasMore tells whether cursor can fetch another page.
     */
    data class Success(val items: List<User>, val cursor: String?, val hasMore: Boolean): UserSearchResult()
    data class Error(val errorMsg: ErrorMessage): UserSearchResult()
}
