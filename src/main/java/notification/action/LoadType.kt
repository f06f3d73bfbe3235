package notification.action

/**
 * Which of the centre's four loads a LoadAction reports: the first page or the next page, of the
 * ALL tab or of the UNREAD tab, each with its own cursor and loading state.
 */
enum class LoadType {
    InitialAll,
    InitialUnread,
    LoadMoreAll,
    LoadMoreUnread,
}
