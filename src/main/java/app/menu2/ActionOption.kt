/*
 * Models the entries of an action menu as a closed set of plain and selectable options, each with
 * a title, an optional icon and an optional callback.
 */
package app.menu2

import androidx.annotation.DrawableRes
import app.core.fn.ActionCallback
import app.text.ResourceOrString

sealed class ActionOption {
    /**
     * Base class for action options.
     */

    data class Simple(
        val title: ResourceOrString,
        @DrawableRes val iconResId: Int?,
        val actionCallback: ActionCallback?
    ) : ActionOption()

    /**
     * Adds isSelected, which marks the currently chosen option.
     */
    data class SingleSelect(
        val title: ResourceOrString,
        @DrawableRes val iconResId: Int?,
        val isSelected: Boolean,
        val actionCallback: ActionCallback?
    ) : ActionOption()
}
