package app.content.model

/** Data required to display an iframe widget */
data class WidgetIframeData(
    val description: String?,
    val link: String,
    val thumbnail: String?,
    val title: String?
)
