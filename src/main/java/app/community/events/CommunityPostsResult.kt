package app.community.events

/**
 * Same shape as CommunityListResult but a distinct type, so reducers can tell posts apart.
 */
internal sealed class CommunityPostsResult : FilterSource {
    data class OnFailed(val errorMessage: String) : CommunityPostsResult()
    object OnStarted : CommunityPostsResult()
    data class OnSucceed(val resultCount: Int, val cursor: String?) : CommunityPostsResult()
}
