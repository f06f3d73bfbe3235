/*
 * Holds a community's notification and subscription flags; both default to false when missing from
 * the payload.
 */
package belririx

import kotlinx.serialization.Serializable

@Serializable
data class ApiCommunitySubscriptions(
    val isNotified: Boolean = false,
    val isSubscribed: Boolean = false,
)
