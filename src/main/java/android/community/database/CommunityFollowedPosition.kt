package android.community.database

/**
 * A row of dbCommunityFollowedPosition: where a followed community stands in that list.
 */
data class CommunityFollowedPosition(
    val communityId: String,
    val position: Long,
)
