/*
 * Renders one tappable help center row: a tinted start icon followed by a single line of title
 * text. A tap anywhere on the row shows a ripple and runs the item's actionCallback. The row only
 * displays what the item holds and keeps no state of its own.
 */
package helpcenter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import image.Image
import app.helpcenter2.UiHCItem
import app.text.resolve as asString
import app.ui.modifiers.clickableWithRipple
import ui.theme.DesignSystemTheme

@Composable
internal fun HelpCenterItemList(
    modifier: Modifier = Modifier,
    uiHCItem: UiHCItem
) {
    val context = LocalContext.current

    // clickableWithRipple is applied before the padding, so the whole padded area responds to taps
    // and shows the ripple, not just the icon and text.
    Row(modifier = modifier
        .fillMaxWidth()
        .clickableWithRipple {
            uiHCItem.actionCallback.invoke()
        }
        .padding(
            start = DesignSystemTheme.dimensions.spacing.m,
            top = DesignSystemTheme.dimensions.spacing.s,
            end = DesignSystemTheme.dimensions.spacing.m,
            bottom = DesignSystemTheme.dimensions.spacing.s
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding sets the gap between the icon and the text.
        Image(
            modifier = Modifier.padding(end = DesignSystemTheme.dimensions.spacing.m),
            content = uiHCItem.startIcon,
            tint = DesignSystemTheme.ColorSystem.dark.icon
        )
        // The text has no weight, so a long title is cut with an ellipsis at the row's width; its
        // end padding keeps a gap before the row's edge.
        Text(
            text = uiHCItem.uiText.asString(context),
            modifier = Modifier.padding(end = DesignSystemTheme.dimensions.spacing.m),
            color = DesignSystemTheme.ColorSystem.dark.text,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.title,

            )
    }

}
