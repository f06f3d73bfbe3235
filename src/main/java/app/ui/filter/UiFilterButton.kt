/*
 * Describes one filter button: a required title, plus optional icons, badge and tap action, each
 * null by default.
 */
package app.ui.filter

import app.text.ImageContent
import app.text.ResourceOrString
import badge.BadgeContent

data class UiFilterButton(
    val title: ResourceOrString,
    val startIcon: ImageContent.ResourceIcon? = null,
    val endIcon: ImageContent.ResourceIcon? = null,
    val badge: BadgeContent? = null,
    val actionCallback: (() -> Unit)? = null
)
