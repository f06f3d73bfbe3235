package app.video.ui

import app.text.ResourceOrString
import ui.resourceitem.ResourceItem

/**
 * The video's details section, shown while the panel is expanded: the author's row and the
 * description; either may be absent.
 */
data class UiVideoDetails(
    val header: ResourceItem?,
    val message: ResourceOrString?,
)
