package analytics3

/** The screen that a web page is shown in, as analytics names it; NONE is not tracked. */
enum class AnalyticsScreen2(val category: String) {
    NONE(""),
    LEARNING("Learning"),
    WEBPAGES("Webpages"),
    ADVANCED_NOTIFICATION_SETTINGS("Settings"),
}
