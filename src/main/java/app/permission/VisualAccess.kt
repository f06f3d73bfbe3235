package app.permission

/**
 * How much of the device's pictures and videos the app may read: all of them, only those the user picked
 * (Android 14 and later), or none.
 */
enum class VisualAccess {
    FULL,
    PARTIAL,
    DENIED,
}
