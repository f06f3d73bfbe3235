package app.communities.data

import app.community.request.PostListQuery
import app.content13.CommunityId
import app.error.RequestContext

/**
 * Pages a community's posts from the communities API; a null cursor asks for the first page.
 */
interface PostRepository {
    suspend fun fetchPosts(requestContext: RequestContext, communityId: CommunityId, cursor: String?): ApiResult

    suspend fun fetchFilteredPosts(requestContext: RequestContext, communityId: CommunityId, filter: PostListQuery, cursor: String?): ApiOutcome
}
