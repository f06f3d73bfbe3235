package social

import app.customer.User
import app.util3.ErrorMessage

/** One page of the users who liked an entity, or the error that stopped it. */
sealed class SearchResult {
    data class Success(val users: List<User>, val cursor: String?, val hasMore: Boolean?) : SearchResult()

    data class Error(val error: ErrorMessage) : SearchResult()
}
