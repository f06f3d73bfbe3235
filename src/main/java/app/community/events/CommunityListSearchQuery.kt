/*
 * Search text tagged with an identifier that defaults to a random UUID.
 */
package app.community.events

import java.util.UUID

data class CommunityListSearchQuery(
    val value: String,
    val uid: String = UUID.randomUUID().toString()
)
