package app.post

import feedback.vote.PostSave

/**
 * The back end's posts (PostRepositoryImpl, over the API client): one post by id, a post
 * shared with users, and a post saved (created, or updated when it has an id).
 */
interface PostRemoteDataSource {
    suspend fun sharePost(users: List<String>, postId: String): RemotePostResult

    fun getPost(organizationId: String, postId: String, isDraft: Boolean?): RemotePostResult

    fun savePost(organizationId: String, postSave: PostSave): PostResult
}
