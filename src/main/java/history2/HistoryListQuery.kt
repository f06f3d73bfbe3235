/*
 * Holds the sort order, as a HistoryFilter, for a history list query.
 */
package history2

data class HistoryListQuery(
    val sortOrder: HistoryFilter,
)
