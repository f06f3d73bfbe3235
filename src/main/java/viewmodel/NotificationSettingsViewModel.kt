package viewmodel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel

/** The notification settings screen's permission checks. */
class NotificationSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /** From Android T: whether the app holds the runtime notification permission. */
    fun hasNotificationPermission(): Boolean =
        ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    /** Below Android T: hands the callback whether the system lets the app post notifications. */
    fun checkNotificationPermission(callback: (PermissionState?) -> Unit) {
        callback(PermissionState(NotificationManagerCompat.from(getApplication()).areNotificationsEnabled()))
    }

    class PermissionState(private val granted: Boolean) {
        fun isGranted() = granted
    }
}
