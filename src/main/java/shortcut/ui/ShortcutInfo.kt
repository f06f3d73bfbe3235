/*
 * Draws one row of the shortcut management screen. The design system's dark background and
 * foreground are the default colours, and a caller can replace either the circle's colour or the
 * icon's tint.
 */
package shortcut.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.text.ImageContent
import app.text.ResourceOrString
import app.text.resolve
import image.Image
import ui.theme.DesignSystemTheme

/**
 * A line of the shortcut management: an icon on a round background, then its text.
 */
@Composable
fun ShortcutInfo(
    icon: ImageContent,
    subTitle: ResourceOrString,
    backgroundColor: Color = DesignSystemTheme.ColorSystem.dark.background,
    iconColor: Color = DesignSystemTheme.ColorSystem.dark.foreground,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystemTheme.dimensions.spacing.regular),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 40 dp circle holds the 24 dp icon centred, which leaves 8 dp of background on each
        // side.
        Box(
            modifier = Modifier.size(40.dp).background(backgroundColor, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Image(modifier = Modifier.size(24.dp), content = icon, tint = iconColor)
        }
        // The gap between icon and text uses the regular spacing, the same as the row's side
        // padding.
        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.regular))
        // The text is resolved from a resource or a plain string against the current context.
        Text(text = subTitle.resolve(LocalContext.current), style = DesignSystemTheme.typography.body)
    }
}
