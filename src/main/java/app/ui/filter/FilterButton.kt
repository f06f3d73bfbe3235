/*
 * Draws an outlined, tappable filter row from a UiFilterButton description. A Box holds two Rows,
 * one aligned to its start and one to its end. The start row carries the optional start icon, the
 * resolved title and an optional badge. The end row carries only the optional end icon. Optional
 * fields that are null emit nothing, and colors, spacing and sizes all come from the design-system
 * theme.
 */
package app.ui.filter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import badge.Badge
import ui.button.UiButtonDefaults as ButtonDimensions
import ui.theme.DesignSystemTheme

@Composable
fun FilterButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    uiFilterButton: UiFilterButton,
    color: Color = Color.Transparent,
) {
    
    // Read once so both rows and the title use the same medium spacing.
    val spacing = DesignSystemTheme.dimensions.spacing
    
    // The whole box is the tap target. With a null callback the click is still handled but invokes
    // nothing.
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = ButtonDimensions.minHeight)
            .clickableWithRipple { uiFilterButton.actionCallback?.invoke() }
            .border(ButtonDefaults.outlinedButtonBorder, RoundedCornerShape(ButtonDimensions.cornerRadius))
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        // The start group repeats the box's minimum height so its content centres vertically at
        // the same height as the box.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = ButtonDimensions.minHeight)
                .align(Alignment.CenterStart)
                .padding(spacing.medium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            
            // Inside apply, iconResId and contentDescription come from the ResourceIcon, and a
            // null icon skips the image. The tint recolours the drawable to theme green whatever
            // its own colours are.
            uiFilterButton.startIcon?.apply {
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = contentDescription,
                    contentScale = ContentScale.Fit,
                    alpha = 1f,
                    colorFilter = ColorFilter.tint(DesignSystemTheme.ColorSystem.green.main)
                )
            }
            
            // The title may be a resource or a literal string, so it is resolved against the
            // current context during composition.
            Text(
                text = uiFilterButton.title.resolve(context = LocalContext.current),
                modifier = Modifier
                    .padding(start = spacing.medium, end = spacing.medium),
                color = DesignSystemTheme.ColorSystem.dark.text,
                textAlign = TextAlign.Center,
                style = DesignSystemTheme.typography.label
            )
            
            // Inside apply, this is the non-null BadgeContent, passed straight to Badge.
            uiFilterButton.badge?.apply {
                Badge(
                    uiBadge = this,
                    backgroundColor = DesignSystemTheme.ColorSystem.customer.text
                )
            }
        }
        
        // The end group is pinned to the end edge and holds only the optional end icon, with the
        // same padding and tint as the start icon.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = ButtonDimensions.minHeight)
                .align(Alignment.CenterEnd)
                .padding(spacing.medium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            
            uiFilterButton.endIcon?.apply {
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = contentDescription,
                    contentScale = ContentScale.Fit,
                    alpha = 1f,
                    colorFilter = ColorFilter.tint(DesignSystemTheme.ColorSystem.green.main)
                )
            }
        }
    }
}
