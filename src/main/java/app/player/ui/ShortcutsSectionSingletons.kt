/*
 * Keeps one shared composable lambda that renders a UiShortcut through ShortcutItem.
 */
package app.player.ui

import androidx.compose.runtime.Composable
import iv.ShortcutItem
import iv.UiShortcut

object ShortcutsSectionSingletons {

    val content: @Composable (UiShortcut) -> Unit = { item ->
        ShortcutItem(item)
    }

}
