/*
 * Events for loading community posts: Idle, failure with a message, or success with a count and a
 * nullable cursor.
 */
package app.community.events

internal sealed class CommunityPostsResult : FilterSource {
    data class Failed(val errorMessage: String) : CommunityPostsResult()
    object Idle : CommunityPostsResult()
    data class Succeeded(val resultCount: Int, val cursor: String?) : CommunityPostsResult()
}
