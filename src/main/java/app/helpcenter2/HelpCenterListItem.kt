/*
 * One tappable help-center entry: its label, leading icon and click callback.
 */
package app.helpcenter2

import app.text.ImageContent
import app.text.ResourceOrString

internal data class UiHCItem(
    val uiText: ResourceOrString,
    val startIcon: ImageContent,
    val actionCallback: () -> Unit,
)
