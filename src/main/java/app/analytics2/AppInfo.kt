/*
 * Holds the app identification values exposed through AppInfoDataSource, and keeps appName
 * private.
 */
package app.analytics2

import analyticsdomain.AppInfoDataSource

public class AppInfo(
    private val appName: String,
    override val trackingBrandingName: String,
    override val appVersionName: String,
    override val appId: String?,
) : AppInfoDataSource {

}
