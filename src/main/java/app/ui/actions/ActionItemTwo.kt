/*
 * Composes the status button as one row item, wired to the status click callback of actions.
 */
package app.ui.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ActionItemTwo(private val actions: PlaceholderDrawable) {
    @Composable
    fun invokeItem(scope: LazyItemScope) {
        ActionButtons.showStatusButton(actions.onStatusClick)
    }
}
