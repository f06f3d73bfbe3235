/*
 * Outcome of an item load: items with an optional cursor, or an error message.
 */
package app.share

sealed class ItemsResult {
    data class Success(val items: List<SocialDashboardItem>, val cursor: String?) : ItemsResult()
    data class Error(val errorMsg: String) : ItemsResult()
}
