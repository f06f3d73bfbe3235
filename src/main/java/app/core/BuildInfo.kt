/*
 * Holds build metadata and formats a user agent from the app version, build number and Android
 * details.
 */
package app.core

import android.os.Build

class BuildInfo(
    private val buildNumber: String,
    private val version: String,
    val packageName: String,
    val debug: Boolean
) {
    fun getUserAgent() = "SampleApp/$version($buildNumber) Android/${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
}
