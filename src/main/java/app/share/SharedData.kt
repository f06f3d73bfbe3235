package app.share

/**
 * What another app shared into this one (job 14), as the home screen's attachment reducer builds it
 * from the share intent: a link is kept apart from plain text, and the shared files' URIs as given.
 */
data class SharedData(
    val type: SharedDataType,
    val title: String?,
    val text: String?,
    val link: String?,
    val streamList: List<*>?,
)

/** The kind of shared content, from the intent's MIME type. */
enum class SharedDataType { TEXT, IMAGE, VIDEO, FILE }
