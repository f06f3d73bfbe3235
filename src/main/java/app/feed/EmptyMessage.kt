package app.feed

/**
 * An empty list's message as resources: its title, optional subtitle and illustration.
 */
data class EmptyMessage(
    val title: Int,
    val subtitle: Int?,
    val image: Int,
)
