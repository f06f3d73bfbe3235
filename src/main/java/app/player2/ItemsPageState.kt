/*
 * One page of video items with its cursor and more flag, or an error.
 */
package app.player2

import app.util3.ErrorMessage

sealed class ItemsPageState {
    data class Success(val items: List<VideoItem>, val cursor: String?, val hasMore: Boolean): ItemsPageState()
    data class Error(val error: ErrorMessage): ItemsPageState()
}
