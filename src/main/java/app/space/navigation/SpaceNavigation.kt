/*
 * Models two navigation outcomes: closing, or opening a given space with its current follow
 * status.
 */
package app.space.navigation

import app.content13.FollowStatus
import app.content13.SpaceId

sealed class SpaceNavigation {

    object Close : SpaceNavigation()

    data class Open(
        val spaceId: SpaceId,
        val currentSubscriptionsState: FollowStatus
    ) : SpaceNavigation()
}
