package device

import app.api.ApiClient2
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.UserDeviceRequest

/**
 * The device's registration for pushes on the organisation's server: register sends the push token
 * with the installation id and the language, unregister removes the installation from the cell it
 * was registered on, with the token of the account that registered it.
 */
class UserDeviceRepository(private val apiClient: ApiClient2) {

    fun register(appPackageName: String, installationId: String, languageCode: String, pushToken: String) {
        apiClient.registerDevice(
            RegisterUserDeviceRequest(
                appPackageName = appPackageName,
                deviceId = installationId,
                lang = languageCode,
                token = pushToken,
            )
        )
    }

    fun unregister(installationId: String, token: String, cellUrl: String) {
        apiClient.unregisterDeviceByUrl(token, cellUrl, UserDeviceRequest(deviceId = installationId))
    }
}
