package app.api

import android.os.Build
import android.webkit.WebView
import java.util.Locale

/**
 * Differs from getUserAgent only in its product token, marking requests made from inside a
 * WebView.
 */
private val webInMobileUserAgent
    get() = String.format(
        Locale.US,
        "Acmeco-WebInMobile/%s(%d) Android/%s(%d)",
        "65.1",
        6507,
        Build.VERSION.RELEASE,
        Build.VERSION.SDK_INT,
    )

fun getUserAgent() = String.format(
    Locale.US,
    "Acmeco/%s(%d) Android/%s(%d)",
    "65.1",
    6507,
    Build.VERSION.RELEASE,
    Build.VERSION.SDK_INT,
)

/**
 * Appends the web-in-mobile user agent to the WebView's own one:
 * - the app version (i.e. 5.0.0)
 * - the build version (i.e. 173)
 * - the android version (i.e. 5.1)
 * - the sdk version (i.e. 20)
 */
fun WebView.appendUserAgent() {
    // Appends instead of replacing, keeping the WebView's own engine identification.
    settings.userAgentString = "${settings.userAgentString} $webInMobileUserAgent"
}
