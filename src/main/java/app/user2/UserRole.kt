package app.user2

/** What a user may do with login access: give it to a colleague, or receive it from one. */
data class UserRole(
    val canGiveLoginAccess: Boolean,
    val canReceiveLoginAccess: Boolean
)
