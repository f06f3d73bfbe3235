package analytics3

/**
 * The role sent with a Pendo visitor: platform admins apart from everyone else.
 */
enum class UserRole(val value: String) {
    PLATFORM_ADMIN("platform_admin"),
    BASIC("basic")
}
