package notifications

import permission.PermissionType

/** Whether the app holds a runtime permission on this device. */
interface PermissionDataSource {
    fun isGranted(permissionType: PermissionType): Boolean
}
