/*
 * Maps nullable visibility, follow and notification flags to a follow state, returning null
 * whenever visible is not true.
 */
package app.community

enum class FollowState(
    val visible: Boolean,
    val notifications: Boolean,
    val followed: Boolean
) {
    FOLLOWED(true, notifications = false, followed = true),

    FOLLOWED_WITH_NOTIFICATIONS(true, notifications = true, followed = true),

    NOT_FOLLOWED(true, notifications = false, followed = false);

    companion object {
        /**
         * Only followed == true leads to a followed state; notifications then picks between the
         * two followed states.
         */
        fun fromFlags(
            visible: Boolean?,
            notifications: Boolean?,
            followed: Boolean?
        ): FollowState? = when (visible == true) {
            true -> {
                // A followed state with null notifications falls to FOLLOWED, not NOT_FOLLOWED.
                if (followed == true && notifications == true) {
                    FOLLOWED_WITH_NOTIFICATIONS
                } else if (followed == true && notifications != true) {
                    FOLLOWED
                } else {
                    // Reached when followed is null or false, whatever notifications holds. For
                    // example, visible true, followed false, notifications true lands here.
                    NOT_FOLLOWED
                }
            }
            false -> null
        }
    }
}
