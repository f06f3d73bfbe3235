package permission

/**
 * The user's permissions as the screens, the sign-in and the receivers use them: loaded after a
 * sign-in, refreshed when the system settings or the locale change or a new push token comes.
 */
interface PermissionUseCase {
    fun loadPermissions()
    fun clearPermissions()
    fun refreshPermissionState()
    fun onLocaleChanged()
    fun onPushTokenRefreshed()

    /** The permission that the home screen asks for when it starts, or null when none is to be asked. */
    fun getPermissionToRequest(): PermissionType?
}
