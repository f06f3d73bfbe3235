package feed.state

/**
 * The reasons a user can pick when reporting a post or a comment; BLOCKING marks a report that
 * blocks the author and is neither tracked nor sent as a report reason.
 */
enum class ReportReason {
    ERROR,
    INAPPROPRIATE,
    PRIVACY,
    DUPLICATED,
    OUTDATED,
    BLOCKING,
    OTHER
}
