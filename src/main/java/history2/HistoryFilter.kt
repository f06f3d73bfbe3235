package history2

/**
 * The sort order of the history list (HistoryListQuery.sortOrder).
 */
enum class HistoryFilter {
    MOST_RECENT,
}
