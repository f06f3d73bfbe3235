/*
 * Read-only pair of an icon name and a URL for a web page entry.
 */
package app.customer

data class WebpagesConfiguration(
    private val iconName: String,
    private val url: String
) {
    fun getIconName() = iconName

    fun getUrl() = url
}
