/*
 * Events for following a community: Idle, Empty, or a failure carrying an ErrorMessage rather than
 * a plain string.
 */
package app.community.events

import app.util3.ErrorMessage

internal sealed class CommunityFollowResult : FilterSource {
    object Idle : CommunityFollowResult()
    object Empty: CommunityFollowResult()
    data class Failed(val errorMessage: ErrorMessage): CommunityFollowResult()
}
