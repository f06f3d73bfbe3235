/*
 * Draws a rounded, horizontally centred button from a UiButton, with an optional start icon,
 * optional title and optional end icon. Whether uiButton.actionCallback is null decides both the
 * click behaviour and the background: a null callback disables the click and uses
 * disabledBackgroundColor. The colour parameters tint the icons and text, while the content itself
 * comes from uiButton.
 */
package ui.button.high

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign

import image.Image
import app.text.StringResolver
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.conditional

import ui.button.UiButton
import ui.button.UiButtonDefaults
import ui.theme.DesignSystemTheme

/**
 * startIcon and endIcon are tint colours rather than icons, and a null tint is handed to Image as
 * it is.
 */
@Composable
fun HighButton(
   modifier: Modifier = Modifier,
   uiButton: UiButton,
   startIcon: Color? = DesignSystemTheme.colors.dark.main,
   endIcon: Color? = DesignSystemTheme.colors.dark.main,
   textColor : Color = DesignSystemTheme.colors.grey.main,
   backgroundColor: Color = DesignSystemTheme.colors.customer.main,
   disabledBackgroundColor: Color = DesignSystemTheme.colors.customer.main
) {
    val shape = RoundedCornerShape(UiButtonDefaults.cornerRadius)

    // Modifier order matters here: clip comes first so the background and ripple stay inside the
    // rounded shape, and padding comes after the click modifier so the padded area is tappable
    // too. The click lambda is remembered per uiButton, so it is rebuilt only when uiButton
    // changes.
    val style = modifier
        .clip(shape)
        .background(
            if (uiButton.actionCallback != null) backgroundColor else disabledBackgroundColor
        )
        .defaultMinSize(minHeight = UiButtonDefaults.minHeight)
        .clickableWithRipple(
            enabled = uiButton.actionCallback != null,
            onClick = remember(uiButton) {
               { uiButton.actionCallback?.invoke() }
            }
        )
        .padding(
            top = DesignSystemTheme.dimensions.button.spacing,
            bottom = DesignSystemTheme.dimensions.button.spacing,
            start = DesignSystemTheme.dimensions.button.horizontal,
            end = DesignSystemTheme.dimensions.button.horizontal
        )
        .conditional(uiButton.shouldMatchParentWidth) { fillMaxWidth() }

    Row(
        modifier = style,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        uiButton.startIcon?.let {
            Image(content = it, tint = startIcon)
        }
        uiButton.title?.let {
            // This spacer precedes the title whether or not a start icon was drawn.
            Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.button.spacing))
            // Kotlin's uppercase() without a locale argument applies root-locale rules, so the
            // result does not depend on the device language.
            val buttonTitle = if (uiButton.forceUpperCase) {
                StringResolver.resolve(uiButton.title, LocalContext.current).uppercase()
            } else {
                StringResolver.resolve(uiButton.title, LocalContext.current)
            }

            Text(
                text = buttonTitle,
                color = textColor,
                textAlign = TextAlign.Center,
                style = DesignSystemTheme.typography.button
            )
        }
        // The end icon brings its own spacer, which separates it from the title, or from the start
        // icon when there is no title.
        uiButton.endIcon?.let {
            Spacer(
                modifier = Modifier.width(DesignSystemTheme.dimensions.button.spacing)
            )
            Image(content = it, tint = endIcon)
        }
    }
}
