package permissions

import app.base2.NotificationChannelHelper
import notifications.PermissionDataSource
import permission.PermissionType

/** Reads the permission state from the system: notifications from the notification manager. */
class PermissionDataSourceImpl(
    private val notificationManager: NotificationChannelHelper,
) : PermissionDataSource {
    override fun isGranted(permissionType: PermissionType): Boolean = when (permissionType) {
        PermissionType.NOTIFICATION -> notificationManager.areNotificationsEnabled()
    }
}
