package app.listing.kind

/**
 * Which listing of a space is loaded: the whole feed, its posts (all, or the community's post
 * listing), its events or its articles.
 */
enum class ListingKind {
    FEED,
    POST,
    EVENT,
    ARTICLE,
    POST_ALL
}
