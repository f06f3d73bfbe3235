/*
 * Shows a no-connection notification when the app goes to the background while offline, and
 * dismisses it when the app comes back to the foreground. It only reacts to start and stop, and
 * ignores resume and pause. Both actions first check that notifications are allowed for the
 * context.
 */
package app.connectivity

import android.content.Context
import app.network.NetworkInfoProvider
import app.system.ConnectivityUtils
import app.user.ConnectionInfo
import java.lang.ref.WeakReference

class ConnectivityListener(
    private val networkInfoProvider: NetworkInfoProvider,
    appContext: Context
) : ActivityLifecycleTracker.LifecycleListener {

    /**
     * Held weakly so the listener never keeps the context alive; once it has been cleared, every
     * callback does nothing.
     */
    private val appContextRef = WeakReference(appContext)

    override fun onStarted() {
        appContextRef.get()?.let { ctx ->
            if (ConnectivityUtils.isNotificationAllowed(ctx)) {
                ConnectivityUtils.dismissNotification(ctx)
            }
        }
    }

    // Only notify when the app leaves the foreground without a connection
    override fun onStopped() {
        if (networkInfoProvider.connectionInfo.connectionType == ConnectionInfo.ConnectionType.NETWORK_NOT_CONNECTED) {
            appContextRef.get()?.let { ctx ->
                if (ConnectivityUtils.isNotificationAllowed(ctx)) {
                    ConnectivityUtils.showNotification(ctx)
                }
            }
        }
    }

    override fun onResumed() {}

    override fun onPaused() {}
}
