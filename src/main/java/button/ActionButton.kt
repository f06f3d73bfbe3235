/*
 * Builds one centred row from a UiButton. Its modifiers run in order: the background, then the tap
 * handling, then the padding. The row then holds an optional icon and an optional title, so the
 * same call draws a text-only, icon-only or combined button.
 */
package button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.text.StringResolver
import app.ui.modifiers.clickableWithRipple
import image.Image
import ui.button.UiButton
import ui.theme.DesignSystemTheme

/**
 * A text button of a screen state: its start icon and title in the given colours, on the given
 * background; a tap runs the button's callback, and a button without one takes no taps.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    label: UiButton,
    iconColor: Color?,
    backgroundColor: Color? = null,
    textColor: Color = Color.Unspecified,
) {
    // The background sits before the click modifier, so it fills the whole row. The padding comes
    // after it, so the ripple and the tap area include the padding.
    Row(
        modifier = modifier
            .background(backgroundColor ?: Color.Transparent)
            .clickableWithRipple(enabled = label.enabled, onClick = label.actionCallback)
            .padding(DesignSystemTheme.dimensions.button.spacing),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a start icon, neither the icon nor its spacer is drawn, so the title starts with
        // no leading gap.
        label.startIcon?.let {
            Image(content = it, tint = iconColor)
            // The gap between icon and title reuses the button's spacing, the same value as the
            // row's padding.
            Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.button.spacing))
        }
        // A null title leaves only the icon, if there is one.
        label.title?.let {
            // A textColor left Unspecified lets the colour of the button typography, or the
            // surrounding content colour, apply instead.
            Text(
                text = StringResolver.resolve(it, LocalContext.current),
                color = textColor,
                style = DesignSystemTheme.typography.button,
            )
        }
    }
}
