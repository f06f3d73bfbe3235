package app.network.remote

import api.client.ApiClient
import api.models.ApiCommunityLegacy
import app.community.request.CommunityIdentifier
import app.community.request.getCommunityRequest
import app.community.request.navigationRequest
import app.content.ApiFields
import app.content13.SiteId
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.error.RequestContext
import app.error.Session
import app.feed.endpoints.SpaceRequests
import app.feed.endpoints.StreamBlocksRequests
import app.feed.endpoints.WidgetBlocksRequests
import app.mapper.NodeMapper
import app.mapper.mapContents
import app.mapper.toContentTypes
import app.mapper.toFeedCardType
import app.network.error.ApiException2
import app.pages.toPageModel
import app.helpers.LanguageProvider
import app.providers.MediaUrlBuilder
import app.spaces.widget.WidgetSpaceResponse
import models.ApiNavigationNodeType
import models.ApiNavigationResponse
import belririx.ApiRenderingType
import belririx.BlockListResponse

/**
 * A data source that uses a [ApiClient]  full api call
 *
 */
internal class NetworkDataSource(
    private val network: ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val languageProvider: LanguageProvider
) : ItemRepository {

    override suspend fun upsert(
        session: Session,
        requestContext: RequestContext,
        spaceId: SpaceId,
        siteId: SiteId,
        fields: ApiFields,
        widgetId: String
    ): LoadResult {
        // Fields are converted to feed card types, and the current context is taken from
        // requestContext at the moment the request is built.
        val request = WidgetBlocksRequests.createWidgetBlocksRequest(
            requestContext = requestContext.currentRequestContext(),
            instanceId = widgetId,
            fields = fields.toFeedCardType(),
            spaceId = spaceId.id,
            siteId = siteId.id
        )
        // Only ApiException2 is turned into LoadResult.Error; any other exception from the call
        // propagates to the caller.
        val response = try {
            network.call<BlockListResponse>(request)
        } catch (exception: ApiException2) {
            return LoadResult.Error(exception.code, exception.message, exception.description)
        }
        val contents =
            response.responseBlock?.body?.container?.blocks?.mapContents(
                session = session,
                mediaUrlBuilder = mediaUrlBuilder,
                languageProvider = languageProvider
            )
        // A missing block chain anywhere from responseBlock down to blocks, or an empty mapped
        // list, gives LoadResult.Instance rather than Success with no items. In that case the
        // cursor and hasMore are dropped.
        return if (contents.isNullOrEmpty()) {
            LoadResult.Instance
        } else {
            LoadResult.Success(
                contents = contents,
                cursor = response.cursor,
                hasMore = response.hasMore ?: false
            )
        }
    }

    override suspend fun fetch(
        session: Session,
        requestContext: RequestContext,
        spaceLocator: SpaceLocator
    ): SpaceResult = try {
        // A slug locator needs both the site slug and the space slug; an id locator needs only the
        // space id.
        val communityIdentifier: CommunityIdentifier =
            when (spaceLocator) {
                is SpaceLocator.ById -> CommunityIdentifier.Id(spaceLocator.id.id)
                is SpaceLocator.BySlug -> CommunityIdentifier.Slug(
                    spaceLocator.siteSlug.id,
                    spaceLocator.slug.id
                )
            }

        // Any ApiException2 from either call ends the whole fetch as SpaceResult.Error; nothing
        // partial is returned.
        val community = network.call<ApiCommunityLegacy>(getCommunityRequest(communityIdentifier))

        // The second request is made only for SPACE rendering; any other rendering type builds the
        // page with a null widget response.
        val widgetSpaceResponse = if (community.renderingType == ApiRenderingType.SPACE) {
            network.call<WidgetSpaceResponse?>(
                SpaceRequests.createSpaceRequest(
                    spaceId = community.id,
                    requestContext = requestContext.currentRequestContext()
                )
            )
        } else {
            null
        }
        val space = community.toPageModel(
            sessionId = session.id,
            widgetSpaceResponse = widgetSpaceResponse,
            languageProvider = languageProvider
        )
        if (space != null) {
            SpaceResult.Success(space)
        } else {
            // Throwing here means the outer catch turns a null page model into SpaceResult.Error,
            // so callers see one failure path.
            throw ApiException2.UnconsistantDataError(message = "space should not be null")
        }
    } catch (exception: ApiException2) {
        SpaceResult.Error(exception.code, exception.message, exception.description)
    }

    /**
     * Despite its name, this fetches the navigation tree for the site and space and changes
     * nothing.
     */
    override suspend fun delete(requestContext: RequestContext, spaceId: SpaceId, siteId: SiteId): NavigationState {
        val request = navigationRequest(requestContext.currentRequestContext(), siteId.id, spaceId.id)
        val navigationResponse = try {
            network.call<ApiNavigationResponse>(request)
        } catch (exception: ApiException2) {
            return NavigationState.Error(exception.code, exception.message, exception.description)
        }
        // Only a ROOT node yields nodes. Any other node type, a null node list or an empty mapped
        // list all give NavigationState.Instance, not an error.
        return if (navigationResponse.nodeType == ApiNavigationNodeType.ROOT) {
            val nodes = navigationResponse.nodes?.let { NodeMapper.toNodes(it) }
            if (nodes.isNullOrEmpty()) {
                NavigationState.Instance
            } else {
                NavigationState.Success(
                    nodes = nodes
                )
            }
        } else {
            NavigationState.Instance
        }
    }

    override suspend fun sync(
        session: Session,
        requestContext: RequestContext,
        spaceId: SpaceId,
        contentTypes: List<String>,
        streamId: String
    ): LoadResult {
        // Arguments are positional: the context, then the space id, the converted content types
        // and the stream id.
        val request = StreamBlocksRequests.createStreamBlocksRequest(
            requestContext.currentRequestContext(),
            spaceId.id,
            contentTypes.toContentTypes(),
            streamId
        )
        val response = try {
            network.call<BlockListResponse>(request)
        } catch (exception: ApiException2) {
            return LoadResult.Error(exception.code, exception.message, exception.description)
        }
        val contents =
            response.responseBlock?.body?.container?.blocks?.mapContents(
                session = session,
                mediaUrlBuilder = mediaUrlBuilder,
                languageProvider = languageProvider
            )
        return if (contents.isNullOrEmpty()) {
            LoadResult.Instance
        } else {
            LoadResult.Success(
                contents = contents,
                cursor = response.cursor,
                hasMore = response.hasMore ?: false
            )
        }
    }
}
