package analyticsdomain

/** What the analytics requests tell of the app itself, as AppInfo provides it. */
interface AppInfoDataSource {
    val trackingBrandingName: String
    val appVersionName: String
    val appId: String?
}
