package contentmodel

import user.UserSimple

/** A user's profile opened from the legacy content screen, or dismissed. */
sealed class UserProfileCommand {
    data class Open(val user: UserSimple) : UserProfileCommand()
    object Dismiss : UserProfileCommand()
}
