/*
 * Pairs a web page link with the name of its icon.
 */
package app.mobileconfig2

data class WebpagesConfiguration(
    val iconName: String,
    val url: String,
)
