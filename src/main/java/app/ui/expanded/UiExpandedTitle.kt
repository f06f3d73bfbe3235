/*
 * Data ExpandedTitle draws: a title, optional subtitle and subtitle icon.
 */
package app.ui.expanded

import app.text.ResourceOrString

data class UiExpandedTitle(
    val title: ResourceOrString,
    val subtitle: ResourceOrString?,
    val subtitleIconResId: Int?,
)
