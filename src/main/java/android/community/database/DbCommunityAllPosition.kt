/*
 * Pairs a community id with a Long position; toString prints both under column-style labels, one
 * per line.
 */
package android.community.database

data class DbCommunityAllPosition(
    val communityAllPosition_community_id: String,
    val position: Long,
) {

    override fun toString(): String {
        return """
  |DbCommunityAllPosition [
  |  communityAllPosition_community_id: $communityAllPosition_community_id
  |  communityAllPosition_position: $position
  |]
  """.trimMargin()
    }
}
