package app.space.state

/**
 * The kind of list that the selected tab of the space screen shows, one per tab.
 */
enum class GarriVioKind {
    POST_LIST,
    ARTICLE,
    EVENTS,
    BLOCK_LIST,
    HOMEPAGE,
    LEARNING,
    DOCUMENTS,
    CALENDAR,
}
