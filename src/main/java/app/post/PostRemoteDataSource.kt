package app.post

/**
 * The back end's posts (PostRepositoryImpl, over the API client): one post by id, and a post
 * shared with users.
 */
interface PostRemoteDataSource {
    suspend fun sharePost(users: List<String>, postId: String): RemotePostResult

    fun getPost(organizationId: String, postId: String, isDraft: Boolean?): RemotePostResult
}
