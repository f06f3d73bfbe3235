package app.webpages3

/**
 * The explore module a web page is opened from, as the screen's tracking reports it.
 */
data class ContentState(
    val moduleId: String,
    val moduleName: String,
)
