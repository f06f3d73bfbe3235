/*
 * Decides whether a WebView request counts as a secure-image request: SECURE_IMAGES toggle on,
 * GET, an allowed platform host and a permalink URI.
 */
package app.webview.fullscreen

import android.webkit.WebResourceRequest
import app.account2.HostProvider
import app.api.hasPlatformHost
import app.api.isPermalinkUri
import app.feature4.FeatureToggle

internal fun WebResourceRequest.isSecureImageRequest(hostProvider: HostProvider): Boolean =
    when {
        // Checks run top to bottom and the first failing one returns false.
        !FeatureToggle.SECURE_IMAGES.isEnabled() -> false
        method != "GET" -> false // Only intercept GET requests
        !url.hasPlatformHost(hostProvider.getAllowedHosts()) -> false
        else -> url.isPermalinkUri() // Only intercept image permalinks
    }
