/*
 * Holds reusable composable lambdas for the manage-shortcuts screen: header rows, spacers and
 * per-shortcut rows. Most take a LazyItemScope receiver for lazy list item content.
 */
package shortcut.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ImageContent
import app.text.ResourceOrString
import iv.EmptyShortcutItem
import iv.ShortcutItem
import iv.UiShortcut
import ui.theme.DesignSystemTheme

object ManageShortcutsComposables {

    /**
     * Header row prompting the user to choose shortcuts, using the default background and icon
     * colors.
     */
    val shortcutButton: @Composable LazyItemScope.() -> Unit = {
        ShortcutInfo(
            icon = ImageContent.ResourceIcon(iconResId = DrawableIds.ic_choose_shortcuts),
            subTitle = ResourceOrString.ofResource(ResourceIds.he_choose_shortcuts_choose)
        )
    }

    val spacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.regular))
    }

    /**
     * Title row for managing shortcuts, tinted with the red color pair from the theme.
     */
    val shortcutTitle: @Composable LazyItemScope.() -> Unit = {
        ShortcutInfo(
            subTitle = ResourceOrString.ofResource(ResourceIds.he_choose_shortcuts_manage),
            icon = ImageContent.ResourceIcon(iconResId = DrawableIds.ic_manage_shortcuts),
            backgroundColor = DesignSystemTheme.ColorSystem.red.background,
            iconColor = DesignSystemTheme.ColorSystem.red.foreground
        )
    }

    /**
     * Draws the same regular-sized gap as spacer.
     */
    val btwShortcutTitle: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.regular))
    }

    /**
     * Callable outside lazy item content because it has no receiver.
     */
    val emptyShortcutItem: @Composable () -> Unit = {
        EmptyShortcutItem()
    }

    /**
     * Renders one shortcut from its UiShortcut.
     */
    val shortcutItem: @Composable (shortcut: UiShortcut, isFocused: Boolean) -> Unit = { item, isFocused ->
        ShortcutItem(uiShortcut = item)
    }
}
