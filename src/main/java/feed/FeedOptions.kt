package feed

/**
 * How a block feed is shown: a standard feed is the screen's own list, or embedded in another
 * screen's list (then that screen asks for more, not the feed).
 */
sealed class FeedOptions {
    data class Standard(val isEmbedded: Boolean) : FeedOptions()
}
