/*
 * Two kinds of list request: a fixed set of users, or a feed.
 */
package app.content.model

sealed class ListQuery {
    data class PickUsers(
        private val fullUserIds: List<String>
    ) : ListQuery() {
        /**
         * Splits the ids into lists of at most 50; for example, 120 ids give lists of 50, 50 and
         * 20.
         */
        val chunkedUserIds = fullUserIds.chunked(50)
    }

    data class FeedQuery(
        val feedKey: String?,
        val maxNumber: Int?,
        val sortOrder: String?
    ) : ListQuery()
}
