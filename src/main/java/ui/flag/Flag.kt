/*
 * Draws a fixed-height badge with a rounded border, holding an optional tinted icon followed by
 * the flag's text. The caller supplies a UiFlag and may override the text and border colors, which
 * both default to the theme's main grey. The icon is drawn only when UiFlag has one. The text is
 * resolved from a resource or plain string through the current context and is upper-cased when the
 * flag asks for it.
 */
package ui.flag

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.text.StringResolver
import badge.BadgeTokens
import androidx.compose.material3.Text
import ui.theme.DesignSystemTheme

@Composable
fun Flag(
    modifier: Modifier = Modifier,
    uiFlag: UiFlag,
    textColor: Color = DesignSystemTheme.Colors.grey.main,
    borderColor: Color = DesignSystemTheme.Colors.grey.main
) {
    // Resource-backed text needs a Context to be resolved into a string.
    val context = LocalContext.current
    // Half of this spacing size becomes the corner radius, so a size of 8 gives 4.dp corners.
    val spaceSize = Spacing.INSTANCE.size
    val borderStroke = BorderStroke(2.dp, borderColor)

    // Clip and border share the same shape so the stroke follows the rounded corners instead of a
    // square outline.
    Box(
        modifier = modifier
            .height(BadgeTokens.height)
            .clip(RoundedCornerShape((spaceSize / 2).dp))
            .border(
                border = borderStroke,
                shape = RoundedCornerShape((spaceSize / 2).dp)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Brings medium and small from the theme spacing into scope for the padding and the gap
        // between icon and text.
        with(DesignSystemTheme.dimens.spacing) {
            Row(
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(
                        start = medium,
                        top = small,
                        end = medium,
                        bottom = small
                    ),
                horizontalArrangement = Arrangement.spacedBy(small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The tint uses textColor, so the icon always matches the text whatever colors the
                // drawable has.
                uiFlag.icon?.let { icon ->
                    Image(
                        modifier = Modifier.size(DesignSystemTheme.dimens.iconSizes.extraSmall),
                        painter = painterResource(id = icon.iconResId),
                        contentDescription = icon.contentDescription,
                        colorFilter = ColorFilter.tint(textColor)
                    )
                }

                var text = StringResolver.resolve(uiFlag.text, context)
                // UiFlag defaults this to true, so text is upper-cased unless the caller turns it
                // off.
                if (uiFlag.forceUpperCase) {
                    text = text.uppercase()
                }
                Text(
                    text = text,
                    color = textColor,
                    style = DesignSystemTheme.typography.label.copy(),
                )

            }
        }
    }
}
