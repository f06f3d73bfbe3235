/*
 * Action carrying a WebView geolocation request's origin and its answering callback.
 */
package app.navigation

import android.webkit.GeolocationPermissions

data class RequestGeolocationPermission(
    val origin: String?,
    val callback: GeolocationPermissions.Callback?,
): Action
