package app.reporting

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.report2.ReportReason
import app.report2.ReportState
import app.di3.ResourceIds
import app.util3.ErrorMessage
import kotlinx.coroutines.delay

class ConnectivityChecker(private val context: Context) {

    /**
     * Waits two seconds, then reports Dismissed if the active network is validated, or a
     * no-connection error otherwise.
     */
    suspend fun checkNetworkAfterDelay(
        displayName: String,
        description: String,
        reason: ReportReason,
    ): ReportState {
        delay(timeMillis = 2000)

        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)

        // No connectivity service, no active network, or no capabilities for it, counts as
        // offline. A validated network has been confirmed by the system to reach the internet.
        val hasInternet = connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

        return if (hasInternet)
            ReportState.Dismissed
        else
            ReportState.ErrorState(ErrorMessage.fromResId(ResourceIds.noConnection))
    }
}
