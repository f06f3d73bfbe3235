package permission

/** The runtime permissions whose state the app reads. */
enum class PermissionType {
    NOTIFICATION,
}
