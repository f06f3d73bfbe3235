package app.helpers

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * The program's [RootChecker]: a device fails when it is rooted, that is when a `su` binary stands in one of the
 * system's binary folders, its system was signed with test keys, or a root manager app is installed.
 */
class RootDetector(private val context: Context) : RootChecker {

    override fun check(): RootCheckResult {
        val rooted = SU_PATHS.any { File(it).exists() } ||
            Build.TAGS?.contains("test-keys") == true ||
            ROOT_MANAGERS.any { isInstalled(it) }
        return if (rooted) RootCheckResult.Failure("This app can't be used on a rooted device") else RootCheckResult.Success
    }

    private fun isInstalled(packageName: String) =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    private companion object {
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su")
        val ROOT_MANAGERS = listOf("com.topjohnwu.magisk", "eu.chainfire.supersu")
    }
}
