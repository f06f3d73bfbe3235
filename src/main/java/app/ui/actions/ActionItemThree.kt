/*
 * Composes the text button as one row item, wired to the text click callback of actions.
 */
package app.ui.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ActionItemThree(private val actions: PlaceholderDrawable) {
    @Composable
    fun invokeItem(scope: LazyItemScope) {
        ActionButtons.showTextButton(actions.onTextClick)
    }
}
