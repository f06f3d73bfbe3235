/*
 * Builds a dark-themed action button for the space about entry. The title resource is shown only
 * when showTitle is true, the icon is always set, and the wrapped callback is passed through as
 * the button's action.
 */
package app.community.about

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ImageContent
import app.text.ResourceOrString
import ui.button.UiButton
import ui.button.view.ActionButton
import ui.theme.DesignSystemTheme

@Composable
fun SpaceAboutButton(modifier: Modifier = Modifier, ixreLiaAboutButton: IxreLiaAboutButton, showTitle: Boolean) {
    // The title is null when showTitle is false, which leaves an icon-only button.
    val uiButton = UiButton(
        title = if (showTitle) ResourceOrString.factory.fromResource(ResourceIds.spaceAboutTitle) else null,
        startIcon = ImageContent.ResourceIcon(DrawableIds.spaceAboutIcon),
        actionCallback = ixreLiaAboutButton.actionCallback
    )
    // The primary color is passed both positionally and as containerColor, and the content uses
    // onPrimary from the same dark palette.
    ActionButton(modifier, uiButton, DesignSystemTheme.ColorSystem.dark.primary, containerColor = DesignSystemTheme.ColorSystem.dark.primary, contentColor = DesignSystemTheme.ColorSystem.dark.onPrimary)
}
