/*
 * Draws a UiMessage as a full-width row on a background with four-dp rounded corners, showing a
 * tinted icon followed by the message text. The three colors default to design-system theme
 * values, so callers pass them only to override. The text is resolved against the composition's
 * current Context before it is shown.
 */
package app.ui.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.text.resolve
import ui.theme.DesignSystemTheme

@Composable
fun Message(uiMessage: UiMessage,
            iconColor: Color = DesignSystemTheme.colors.dark.icon,
            textColor: Color = DesignSystemTheme.colors.text.main,
            backgroundColor: Color = DesignSystemTheme.colors.background.main) {
    // The background is applied before the padding, so the colored rounded shape includes the
    // padded area around the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(DesignSystemTheme.dimensions.spacing.padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon's end padding uses the same spacing value as the row padding, which keeps it
        // apart from the text.
        Image(
            painter = painterResource(uiMessage.icon),
            contentDescription = "Alert Image",
            modifier = Modifier.padding(end = DesignSystemTheme.dimensions.spacing.padding),
            colorFilter = ColorFilter.tint(iconColor)
        )
        // Resolving with LocalContext.current turns the ResourceOrString into the string that is
        // displayed.
        Text(
            text = uiMessage.text.resolve(LocalContext.current),
            color = textColor,
            style = DesignSystemTheme.typography.body
        )
    }
}
