/*
 * Composes the icon button as one row item, wired to the icon click callback of actions.
 */
package app.ui.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ActionItemOne(private val actions: PlaceholderDrawable) {
    @Composable
    fun invokeItem(scope: LazyItemScope) {
        ActionButtons.showIconButton(actions.onIconClick)
    }
}
