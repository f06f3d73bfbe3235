package app.feed.personal

/**
 * The personal feed's items as the repository holds them now, for the section's list.
 */
data class FeedListLoaded(val list: List<Any>) : Action
