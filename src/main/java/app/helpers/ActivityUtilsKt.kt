/*
 * Restarts the activity by finishing it and relaunching its own intent, optionally suppressing the
 * close and open transitions with the API that matches the running SDK level.
 */
package app.helpers

import android.app.Activity
import android.os.Build

fun Activity.restartActivity(animate: Boolean = false) {
    // Read before finish() so that the same intent relaunches the activity.
    val intent = intent
    finish()
    if (!animate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }
    startActivity(intent)
    if (!animate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }
}
