package app.post.vote

import api.models.ApiPostLegacy
import app.content13.CommunityId
import app.content13.ContentId.PostId
import app.content13.ContentItem
import app.error.ErrorItem
import app.mapping4.PostMapper
import app.result2.Result
import app.result2.ResultOps
import feature.ContentFeature
import provider.ImageUrlBuilder
import app.helpers.LanguageProvider
import provider.MediaUrlBuilder

class PostSyncRepository(
    private val postRemoteDataSource: PostRemoteFetcher,
    private val postLocalDataSource: PostCacheWriter,
    private val imageLocalDataSource: ImageLocalWriter,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val userImageUrlBuilder: ImageUrlBuilder,
    private val languageProvider: LanguageProvider,
) : ContentFeature {

    override suspend fun syncPost(postId: PostId): Result<Unit> {
        // A fetch error is passed through as-is. Only a successful fetch is mapped and cached.
        return ResultOps.flatMap(postRemoteDataSource.fetchPost2(postId.id)) { postApi ->
            val post = postApi.communityId?.let {
                PostMapper.toPost(
                    postApi = postApi,
                    communityId = CommunityId(it),
                    userImageUrlBuilder = userImageUrlBuilder,
                    mediaUrlBuilder = mediaUrlBuilder,
                    selectedLanguage = languageProvider.getSelectedLanguage(),
                )
            }
            // The post is saved before its images. If either save throws, the exception propagates
            // instead of becoming a Result.Error.
            if (post != null) {
                postLocalDataSource.savePost(post)
                imageLocalDataSource.saveImages(listOf(post))
                Result.Success(Unit)
            } else {
                // Error code 0 marks a local parsing failure, not a server response.
                Result.Error(ErrorItem(0, "Parsing failed", null))
            }
        }
    }

    interface PostRemoteFetcher {
        suspend fun fetchPost2(postId: String): Result<ApiPostLegacy>
    }

    interface PostCacheWriter {
        fun savePost(post: ContentItem.Post)
    }
}
