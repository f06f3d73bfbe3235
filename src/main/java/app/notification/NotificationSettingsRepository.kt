/*
 * Answers whether notifications are on for the current account and stores that choice in the
 * account's own preferences. Both the getter and the setter need an owner with a current account;
 * without one the getter returns false and the setter does nothing. Clearing removes every
 * notification channel.
 */
package app.notification

import android.content.Context
import app.account2.OwnerLocalDataSource
import app.base2.NotificationChannelHelper
import app.links.AccountPreferences
import notification.usecase.NotificationLocalDataSourceLegacy
import permission.PermissionType
import notifications.PermissionDataSource

class NotificationSettingsRepository(
    private val context: Context,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val permissionDataSource: PermissionDataSource,
    private val notificationManager: NotificationChannelHelper,
) : NotificationLocalDataSourceLegacy {

    override val isNotificationEnabled: Boolean
        get() {
            val owner = ownerLocalDataSource.getOwner()
            // No owner or no current account means notifications count as disabled, before
            // permission is even checked.
            val accountId = owner?.currentAccount?.id ?: return false
            val isPermissionGranted = permissionDataSource.isGranted(PermissionType.NOTIFICATION)
            val isEnabledInPreferences = AccountPreferences(context, accountId)
                .getBoolean("prefs:isNotificationEnabled", false)
            // Both the system notification permission and the per-account flag, which reads false
            // when never set, must be true.
            return isPermissionGranted && isEnabledInPreferences
        }

    override fun clearNotifications() {
        notificationManager.deleteAllChannels()
    }

    override fun setNotificationEnabled(enabled: Boolean) {
        // The flag is written under the same key the getter reads, and apply saves it
        // asynchronously.
        ownerLocalDataSource.getOwner()?.currentAccount?.id?.let { accountId ->
            AccountPreferences(context, accountId)
                .edit()
                .putBoolean("prefs:isNotificationEnabled", enabled)
                .apply()
        }
    }
}
