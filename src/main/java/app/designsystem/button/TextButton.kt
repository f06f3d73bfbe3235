/*
 * Draws a clickable design-system button that shows one line of centered text inside a rounded
 * box. The outlined flag chooses the look. A filled button gets a primary-color background with
 * light text. An outlined button has no fill, and its text uses the caller's color, falling back
 * to primary.
 */
package app.designsystem.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import app.ripple.dsClickableWithRipple
import app.theme.DSTheme

@Composable
internal fun TextButton(
    modifier: Modifier = Modifier,
    outlined: Boolean,
    text: String,
    color: Color? = null,
    onClick: () -> Unit,
) {
    // Clipping comes first so that the background and the ripple added later both stay inside the
    // rounded corners.
    val base = modifier.clip(RoundedCornerShape(DSTheme.dimensions.spacing.tiny))
    val background = if (outlined) base else base.background(DSTheme.dynamicColors.primary)
    // The custom color only applies to the outlined variant
    val textColor = if (outlined) {
        color ?: DSTheme.dynamicColors.primary
    } else {
        DSTheme.staticColors.light.primary
    }

    // The ripple is added before padding, so the touch area covers the padded space, and height
    // then sets the size of the content inside that padding.
    Box(
        modifier = background
            .dsClickableWithRipple(onClick = onClick)
            .padding(
                horizontal = DSTheme.dimensions.spacing.regular,
                vertical = DSTheme.dimensions.spacing.tiny,
            )
            .height(DSTheme.dimensions.size.m),
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = textColor,
            maxLines = 1,
            style = DSTheme.typography.button,
        )
    }
}
