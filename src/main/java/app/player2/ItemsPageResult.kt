/*
 * Result of loading one page of video items: the items with a nullable cursor and more-pages flag,
 * or a network or generic error.
 */
package app.player2

import app.util3.ErrorMessage

sealed class ItemsPageResult {
    data class Success(val items: List<VideoItem>, val cursor: String?, val hasMore: Boolean): ItemsPageResult()
    sealed class Error : ItemsPageResult() {
        abstract val errorMessage: ErrorMessage

        data class Network(override val errorMessage: ErrorMessage) : Error()
        data class Generic(override val errorMessage: ErrorMessage) : Error()
    }
}
