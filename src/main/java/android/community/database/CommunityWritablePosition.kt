package android.community.database

/**
 * A row of dbCommunityWritablePosition: where a community the user can write in stands in that list.
 */
data class CommunityWritablePosition(
    val communityId: String,
    val position: Long,
)
