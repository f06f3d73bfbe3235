package feed

/**
 * One block of the personal feed as the state holds it; the feed reducers tell a new lead of the
 * list by the first block's id.
 */
interface UIComponentProtocol {
    val id: String
}
