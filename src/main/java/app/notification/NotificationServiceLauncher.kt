/*
 * Starts push registration work by handing RegistrationRequest values to RegistrationLauncher with
 * the Android context. Token update and token check run only when a stored organization token
 * exists, while token delete always launches.
 */
package app.notification

import android.content.Context
import app.account2.OrganizationTokenLocalDataSource
import com.calvinor.android.features.notification.RegistrationLauncher
import com.calvinor.android.features.notification.RegistrationRequest
import notification.usecase.NotificationRegistrationDataSource
import notification.usecase.NotificationServiceDataSource

class NotificationServiceLauncher(
    private val context: Context,
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
) : NotificationServiceDataSource, NotificationRegistrationDataSource {

    override fun sendTokenUpdate() {
        // Launches an Unregister request carrying the stored token and its cell URL; with no
        // stored token nothing is launched.
        tokenLocalDataSource.organizationToken?.let { organizationToken ->
            RegistrationLauncher.launch(
                context,
                RegistrationRequest.Unregister(
                    token = organizationToken.token,
                    cellUrl = organizationToken.cellUrl,
                ),
            )
        }
    }

    /**
     * Launches GetStreamRequest without reading the stored token.
     */
    override fun sendTokenDelete() {
        RegistrationLauncher.launch(
            context,
            RegistrationRequest.GetStreamRequest,
        )
    }

    override fun sendTokenCheck() {
        // The token is only checked for presence; RegisterRequest itself carries none of its data.
        tokenLocalDataSource.organizationToken?.let {
            RegistrationLauncher.launch(
                context = context,
                request = RegistrationRequest.RegisterRequest,
            )
        }
    }

    /**
     * Registering the device is the register request that sendTokenCheck launches.
     */
    override fun register() = sendTokenCheck()
}
