/*
 * Suspending calls on a space and its sites; every call takes a RequestContext, all but delete
 * also take a Session, and upsert and sync carry a nullable token.
 */
package app.network.remote

import app.content13.FeedItemType
import app.content13.SiteId
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.error.RequestContext
import app.error.Session

interface ItemRepository {

    suspend fun fetch(session: Session, context: RequestContext, spaceLocator: SpaceLocator): SpaceResult

    suspend fun upsert(session: Session, context: RequestContext, spaceId: SpaceId, siteId: SiteId, item: FeedItemType, token: String?): LoadResult

    suspend fun delete(context: RequestContext, spaceId: SpaceId, siteId: SiteId): NavigationState

    suspend fun sync(session: Session, context: RequestContext, spaceId: SpaceId, siteIds: List<FeedItemType>, token: String?): LoadResult
}
