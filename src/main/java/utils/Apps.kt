package utils

import android.content.Context
import android.content.pm.PackageManager

/** Whether the app of [packageName] is installed on the device; false without a context. */
fun isAppAvailable(context: Context?, packageName: String): Boolean = try {
    context?.packageManager?.getPackageInfo(packageName, 0) != null
} catch (e: PackageManager.NameNotFoundException) {
    false
}
