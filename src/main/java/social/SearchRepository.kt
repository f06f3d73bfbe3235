package social

import app.entities.EntityType

/**
 * The users who liked an entity, a page at a time: the page after [cursor] (the first one when it
 * is null). [searchuser.LikeUserSearchRepository] fetches it from the back end.
 */
interface SearchRepository {
    fun search(cursor: String?, entityId: String, entityType: EntityType): SearchResult
}
