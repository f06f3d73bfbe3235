/*
 * Loads space content over an ApiClient and turns each API response into a result type for
 * callers. Two methods fetch one page of blocks (widget blocks or stream blocks) and map their
 * items into contents with a paging cursor. One resolves a community and, for space-rendered
 * communities, also loads its widgets to build a page model. Another loads a navigation tree. Each
 * method turns an ApiException2 into an Error result carrying its code, message and info, while
 * other exceptions are not caught. No mutable state is kept, so calls may run in any order.
 */
package app.network.remote

import api.client.ApiClient
import api.client.executeRequest
import api.models.ApiCommunityLegacy
import app.community.request.CommunityIdentifier
import app.community.request.getCommunityRequest
import app.community.request.navigationRequest
import app.content13.FeedItemType
import app.content13.SiteId
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.error.RequestContext
import app.error.Session
import app.feed.endpoints.SpaceRequests
import app.feed.endpoints.StreamBlocksRequests
import app.feed.endpoints.WidgetBlocksRequests
import app.mapper.toNodes
import app.mapper.mapContents
import app.mapper.toContentTypes
import app.mapper.toFeedCardType
import app.network.error.ApiException2
import app.pages.toPageModel
import app.helpers.LanguageProvider
import mediaurl.MediaUrlBuilder
import app.spaces.widget.ApiSpace
import belririx.ApiNavigationNodeType2
import belririx.ApiNavigationResponse
import belririx.ApiRenderingType
import belririx.ApiBlockListResponse

/**
 * A data source that uses a [ApiClient]  full api call
 *
 */
internal class SpacesNetworkDataSource(
    private val network: ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val languageProvider: LanguageProvider
) : ItemRepository {

    /**
     * Nothing is written here. It reads one page of a widget's blocks, and token is passed as the
     * request cursor, so the cursor from an earlier Success can ask for the next page.
     */
    override suspend fun upsert(
        session: Session,
        requestContext: RequestContext,
        spaceId: SpaceId,
        siteId: SiteId,
        item: FeedItemType,
        token: String?
    ): LoadResult {
        // The feed item type is converted to its widget, and the organisation is taken from
        // requestContext at the moment the request is built.
        val request = WidgetBlocksRequests.createWidgetBlocksRequest(
            siteId = siteId.id,
            organizationId = requestContext.organizationId,
            spaceId = spaceId.id,
            widgetResourceType = item.toFeedCardType(),
            cursor = token
        )
        // The return inside the catch leaves the method at once, so mapping never runs after a
        // failed request.
        val response = try {
            network.executeRequest<ApiBlockListResponse>(request)
        } catch (exception: ApiException2) {
            return LoadResult.Error(exception.code, exception.message, exception.info)
        }
        // Mapping needs the session, the media URL builder and the language provider. The chain
        // evaluates to null as soon as any link from widget to items is null.
        val contents =
            response.widget?.body?.container?.items?.mapContents(
                session = session,
                mediaUrlBuilder = mediaUrlBuilder,
                languageProvider = languageProvider
            )
        // A missing block chain anywhere from widget down to items, or an empty mapped
        // list, gives LoadResult.Empty rather than Success with no items. In that case the
        // cursor and hasMore are dropped.
        return if (contents.isNullOrEmpty()) {
            LoadResult.Empty
        } else {
            // When the server omits more, hasMore becomes false, which ends paging even if a
            // cursor is present.
            LoadResult.Success(
                items = contents,
                cursor = response.cursor,
                hasMore = response.more ?: false
            )
        }
    }

    /**
     * The whole body sits inside one try. An ApiException2 from either request, from mapping or
     * from the throw below therefore becomes SpaceResult.Error.
     */
    override suspend fun fetch(
        session: Session,
        requestContext: RequestContext,
        spaceLocator: SpaceLocator
    ): SpaceResult = try {
        // A ById locator needs only the space id, but a BySlug locator must carry both the space
        // slug and the site slug.
        val communityIdentifier: CommunityIdentifier =
            when (spaceLocator) {
                is SpaceLocator.ById -> CommunityIdentifier.Id(spaceLocator.id.id)
                is SpaceLocator.BySlug -> CommunityIdentifier.Slug(
                    spaceLocator.slug.value,
                    spaceLocator.siteSlug.value
                )
            }

        val community = network.executeRequest<ApiCommunityLegacy>(getCommunityRequest(communityIdentifier))

        // The second request is made only for SPACE rendering, and other types build the page with
        // widgets set to null. It uses community.getId() rather than the locator, so a slug lookup
        // still reaches the space endpoint.
        val widgetSpaceResponse = if (community.renderingType == ApiRenderingType.SPACE) {
            network.executeRequest<ApiSpace>(
                SpaceRequests.createSpaceRequest(
                    organizationId = requestContext.organizationId,
                    spaceId = community.getId()
                )
            )
        } else {
            null
        }
        // The session id becomes the page owner id.
        val space = community.toPageModel(
            ownerId = session.id,
            widgets = widgetSpaceResponse,
            languageProvider = languageProvider
        )
        if (space != null) {
            SpaceResult.Success(space)
        } else {
            // The exception is thrown inside the try, so it is caught below and returned as
            // SpaceResult.Error instead of escaping the method.
            throw ApiException2.UnconsistantDataError(message = "space should not be null", info = null)
        }
    } catch (exception: ApiException2) {
        SpaceResult.Error(exception.code, exception.message, exception.info)
    }

    /**
     * It reads the navigation for the space within the site and maps the reply into a
     * NavigationState. An ApiException2 gives Error.
     */
    override suspend fun delete(requestContext: RequestContext, spaceId: SpaceId, siteId: SiteId): NavigationState {
        val request = navigationRequest(requestContext.organizationId, siteId.id, spaceId.id)
        val navigationResponse = try {
            network.executeRequest<ApiNavigationResponse>(request)
        } catch (exception: ApiException2) {
            return NavigationState.Error(exception.code, exception.message, exception.info)
        }
        // Only a ROOT node yields nodes. Any other node type, a null node list or an empty mapped
        // list all give NavigationState.Empty, not an error.
        return if (navigationResponse.type == ApiNavigationNodeType2.ROOT) {
            // A null child list skips toNodes entirely and falls into the Empty branch below.
            val nodes = navigationResponse.children?.let { toNodes(it) }
            if (nodes.isNullOrEmpty()) {
                NavigationState.Empty
            } else {
                NavigationState.Success(
                    navigation = nodes
                )
            }
        } else {
            NavigationState.Empty
        }
    }

    /**
     * Loads one page of stream blocks for the space, filtered by the given content types. Unlike
     * upsert, no site id is sent.
     */
    override suspend fun sync(
        session: Session,
        requestContext: RequestContext,
        spaceId: SpaceId,
        contentTypes: List<FeedItemType>,
        cursor: String?
    ): LoadResult {
        // Arguments are positional: the organisation, then the space id, the converted content
        // types and the cursor.
        val request = StreamBlocksRequests.createStreamBlocksRequest(
            requestContext.organizationId,
            spaceId.id,
            contentTypes.toContentTypes(),
            cursor
        )
        // Same failure handling as upsert, with an early return of LoadResult.Error.
        val response = try {
            network.executeRequest<ApiBlockListResponse>(request)
        } catch (exception: ApiException2) {
            return LoadResult.Error(exception.code, exception.message, exception.info)
        }
        val contents =
            response.widget?.body?.container?.items?.mapContents(
                session = session,
                mediaUrlBuilder = mediaUrlBuilder,
                languageProvider = languageProvider
            )
        // A missing block chain or an empty mapped list gives Empty, and the cursor and more flag
        // are discarded in that case.
        return if (contents.isNullOrEmpty()) {
            LoadResult.Empty
        } else {
            LoadResult.Success(
                items = contents,
                cursor = response.cursor,
                hasMore = response.more ?: false
            )
        }
    }
}
