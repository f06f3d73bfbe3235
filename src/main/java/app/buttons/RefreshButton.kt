package app.buttons

import app.text.ImageContent
import app.text.ResourceOrString

/**
 * The button over the top of the personal feed that shows the posts that came in since it loaded.
 */
data class RefreshButton(
    val text: ResourceOrString,
    val image: ImageContent,
    val onClick: () -> Unit,
)
