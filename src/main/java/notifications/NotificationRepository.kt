package notifications

import android.os.Build
import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import app.helpers.DispatcherProvider
import notification.usecase.NotificationChannelDataSource
import notification.usecase.NotificationRegistrationDataSource
import permission.PermissionType
import permission.PermissionUseCase

/**
 * The permission use case that NotificationModule builds: it reads the notification permission,
 * and for a signed-in owner who holds it creates the channels and registers the device for push.
 * A permission that the device grants only at runtime is asked for once per account until the
 * permissions are cleared (a sign-in or the home screen's reset).
 */
class NotificationRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val permissionDataSource: PermissionDataSource,
    private val notificationChannelDataSource: NotificationChannelDataSource,
    private val notificationRegistrationDataSource: NotificationRegistrationDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val accountPreferencesDataSource: AccountPreferencesDataSource,
) : PermissionUseCase {

    private val accountId: String?
        get() = ownerLocalDataSource.getOwner()?.currentAccount?.id

    override fun loadPermissions() = refreshPermissionState()

    override fun clearPermissions() {
        val accountId = accountId ?: return
        PermissionType.entries.forEach { accountPreferencesDataSource.putBoolean(accountId, askedKey(it), false) }
    }

    override fun refreshPermissionState() {
        if (accountId != null && permissionDataSource.isGranted(PermissionType.NOTIFICATION)) {
            notificationChannelDataSource.createChannels()
            notificationRegistrationDataSource.register()
        }
    }

    override fun onLocaleChanged() = refreshPermissionState()

    override fun onPushTokenRefreshed() = refreshPermissionState()

    override fun getPermissionToRequest(): PermissionType? {
        // POST_NOTIFICATIONS is a runtime permission from Android 13 on; before, nothing is asked.
        val accountId = accountId ?: return null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return null
        return PermissionType.entries.firstOrNull { type ->
            !permissionDataSource.isGranted(type) && !accountPreferencesDataSource.getBoolean(accountId, askedKey(type), false)
        }?.also { accountPreferencesDataSource.putBoolean(accountId, askedKey(it), true) }
    }

    private fun askedKey(type: PermissionType) = "prefs:permissionAsked:${type.name}"
}
