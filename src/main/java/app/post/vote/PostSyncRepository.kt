/*
 * Fetches one post from the back end, maps it to a domain Post and caches it along with its
 * images. syncPost casts the fetched payload to ApiPostLegacy inside flatMap. It maps the post
 * only when the payload carries a community id. It then writes the post and its images locally and
 * returns Success(Unit).
 */
package app.post.vote

import api.models.ApiPostLegacy
import app.content13.CommunityId
import app.content13.ContentId.PostId
import app.content13.ContentItem
import app.error.ErrorItem
import app.mapping4.toPost
import app.result2.Result
import app.result2.flatMap
import app.feed.ContentFeature
import mediaurl.ImageUrlBuilder
import app.helpers.LanguageProvider
import mediaurl.MediaUrlBuilder

class PostSyncRepository(
    private val postRemoteDataSource: PostRemoteFetcher,
    private val postLocalDataSource: PostCacheWriter,
    private val imageLocalDataSource: ImageLocalWriter,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val userImageUrlBuilder: ImageUrlBuilder,
    private val languageProvider: LanguageProvider,
) : ContentFeature {

    override suspend fun syncPost(postId: PostId): Result {
        return postRemoteDataSource.fetchPost2(postId.id).flatMap { data ->
            val postApi = data as ApiPostLegacy
            // A null communityId skips toPost entirely, which leaves post null and produces the
            // parsing error below instead of a cached post.
            val post = postApi.communityId?.let {
                postApi.toPost(
                    visibleInCommunityId = CommunityId(it),
                    mediaUrlBuilder = mediaUrlBuilder,
                    userImageUrlBuilder = userImageUrlBuilder,
                    preferredUserLanguages = languageProvider.languages.map { language -> language.lang },
                )
            }
            if (post != null) {
                postLocalDataSource.savePost(post)
                imageLocalDataSource.saveImages(listOf(post))
                Result.Success(Unit)
            } else {
                Result.Error(ErrorItem(0, "Parsing failed", null))
            }
        }
    }

    interface PostRemoteFetcher {
        suspend fun fetchPost2(postId: String): Result
    }

    interface PostCacheWriter {
        fun savePost(post: ContentItem.Post)
    }
}
