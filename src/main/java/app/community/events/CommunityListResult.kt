/*
 * Community list load events: started, failed with a message, or succeeded with a result count and
 * a nullable cursor.
 */
package app.community.events

internal sealed class CommunityListResult : FilterSource {
    data class OnFailed(val errorMessage: String) : CommunityListResult()
    object OnStarted : CommunityListResult()
    data class OnSucceed(val resultCount: Int, val cursor: String?) : CommunityListResult()
}
