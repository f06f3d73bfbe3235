package app.feed2

/**
 * A post as the feed lists it (`app.chat.model.MessageItem`): whether it is pinned, shown and
 * still active, and its reply and share counts.
 */
interface FeedEntry {
    var isPinned: Boolean
    val replyCount: Int
    val isVisible: Boolean
    val isActive: Boolean
    val shareCount: Int
}
