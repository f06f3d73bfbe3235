package app.network.remote;

import app.content13.ContentItem;
import app.content13.SiteId;
import app.content13.SpaceId;
import app.content13.SpaceLocator;
import app.error.RequestContext;
import app.error.Session;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspending remote operations on space items; each takes a trailing continuation.
 */
public interface ItemRepository {

    Object fetch(Session session, RequestContext context, SpaceLocator spaceLocator, Continuation cont);

    Object upsert(Session session, RequestContext context, SpaceId spaceId, SiteId siteId, ContentItem item, String token, Continuation cont);

    Object delete(RequestContext context, SpaceId spaceId, SiteId siteId, Continuation cont);

    /**
     * Syncs a list of site ids within one space using the given token.
     */
    Object sync(Session session, RequestContext context, SpaceId spaceId, List siteIds, String token, Continuation cont);
}
