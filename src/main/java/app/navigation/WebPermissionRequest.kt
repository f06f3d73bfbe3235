/*
 * Wraps the two WebView permission prompts, geolocation and general requests, in one sealed type
 * for exhaustive handling.
 */
package app.navigation

import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest

sealed class WebPermissionRequest {
    data class RequestGeolocationPermission(
        val origin: String?,
        val callback: GeolocationPermissions.Callback?
    ) : WebPermissionRequest()

    data class RequestPermission(val request: PermissionRequest) : WebPermissionRequest()
}
