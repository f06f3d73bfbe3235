package ui.button

import app.core.fn.ActionCallback
import app.text.ImageContent
import app.text.ResourceOrString

/**
 * A button of a screen state: its title and icons, whether it is enabled and what a tap does.
 */
data class UiButton(
    val title: ResourceOrString? = null,
    val startIcon: ImageContent? = null,
    val endIcon: ImageContent? = null,
    val enabled: Boolean = true,
    val actionCallback: ActionCallback? = null,
    val forceUpperCase: Boolean = false,
    val shouldMatchParentWidth: Boolean = false,
)
