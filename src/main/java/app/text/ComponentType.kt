/*
 * Closed set of component kinds: an image given as an Int with a label and optional action
 * callback, or a checkbox or radio button carrying its selection state and an optional Boolean
 * change callback.
 */
package app.text

import app.core.fn.ActionCallback
import app.core.fn.Next

sealed class ComponentType {
    data class Image(
        val image: Int,
        val label: String = "default",
        val actionCallback: ActionCallback? = null
    ) : ComponentType()


    data class CheckBox(
        val isSelected: Boolean,
        val onCheckChange: Next<Boolean>? = null
    ) : ComponentType()

    data class RadioButton(
        val isSelected: Boolean,
        val onCheckChange: Next<Boolean>? = null
    ) : ComponentType()
}
