package featureitem

import app.text.ImageContent
import app.text.ResourceOrString

/**
 * A feature or directory entry that can be chosen as a shortcut; onClick is null while it cannot
 * be toggled.
 */
data class UiFeatureItem(
    val id: String,
    val title: ResourceOrString,
    val image: ImageContent?,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val onClick: (() -> Unit)?,
)
