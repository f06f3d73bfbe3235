package permission

import android.Manifest

/** The runtime permissions whose state the app reads, each with the manifest permission it asks for. */
enum class PermissionType(val manifestPermission: String) {
    NOTIFICATION(Manifest.permission.POST_NOTIFICATIONS),
}
