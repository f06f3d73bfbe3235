package feed

/**
 * One block of the personal feed as the state holds it; the feed reducers tell a new lead of the
 * list by the first block's id (a content item's is its ContentId).
 */
interface UIComponentProtocol {
    val id: Any
}
