/*
 * Classifies visual media permission as full, partial or denied, checking the newer per-type
 * grants before the legacy storage grant.
 */
package app.permission

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

fun getVisualAccess(context: Context): VisualAccess {
    val checkPermission =
        { permission: String ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED }
    // Branches are tried in order: image and video grants together give FULL, then the
    // user-selected grant gives PARTIAL, so a device holding all three lands on FULL.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (checkPermission(permission.READ_MEDIA_IMAGES)
                        && checkPermission(permission.READ_MEDIA_VIDEO)) -> {
                VisualAccess.FULL
            }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                checkPermission(permission.READ_MEDIA_VISUAL_USER_SELECTED) -> {
                VisualAccess.PARTIAL
            }

        // READ_EXTERNAL_STORAGE is checked on every version and yields FULL when granted.
        checkPermission(permission.READ_EXTERNAL_STORAGE) -> VisualAccess.FULL
        else -> VisualAccess.DENIED
    }
}
