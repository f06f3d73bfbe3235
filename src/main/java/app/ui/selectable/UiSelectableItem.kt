/*
 * Holds one row's data: a resolvable title and subtitle, a trailing control and a row tap
 * callback.
 */
package app.ui.selectable

import app.core.fn.ActionCallback
import app.text.ComponentType
import app.text.ResourceOrString

data class UiSelectableItem(
    val title: ResourceOrString,
    val subTitle: ResourceOrString? = null,
    val actionDrawable: ComponentType? = null,
    val actionCallback: ActionCallback? = null
)
