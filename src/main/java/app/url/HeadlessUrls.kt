package app.url

import android.net.Uri

/**
 * Extends the given URL to add the headless mode.
 *
 * @receiver The URL to add the headless mode to.
 * @return The URL with headless mode enabled.
 *
 * Example:
 *
 * github.com?modes=headless
 */
fun String.withHeadlessMode(): String {
    // Parsing or building can throw; the URL is then returned unchanged instead of failing the
    // caller.
    return try {
        Uri.parse(this)
            .buildUpon()
            .appendQueryParameter(AUTH_HEADLESS_PARAM, AUTH_HEADLESS_MODE)
            .build()
            .toString()
    } catch (tr: Exception) {
        tr.printStackTrace()
        this
    }
}

/**
 * Appends modes=headless, so a URL with query parameters keeps them and gains this one, e.g.
 * github.com?modes=headless.
 */
private const val AUTH_HEADLESS_PARAM = "modes"
private const val AUTH_HEADLESS_MODE = "headless"
