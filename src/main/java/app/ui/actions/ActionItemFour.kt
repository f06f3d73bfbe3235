/*
 * Composes the settings button as one row item, wired to the settings click callback of actions.
 */
package app.ui.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ActionItemFour(private val actions: PlaceholderDrawable) {
    @Composable
    fun invokeItem(scope: LazyItemScope) {
        ActionButtons.showSettingsButton(actions.onSettingsClick)
    }
}
