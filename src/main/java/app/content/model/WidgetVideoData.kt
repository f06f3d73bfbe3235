/*
 * One widget video: its url, optional title, description and thumbnail, and lang.
 */
package app.content.model

data class WidgetVideoData(
    val url: String,
    val title: String?,
    val description: String?,
    val thumbnail: String?,
    val lang: String,
)
