/*
 * Draws a full-width title block: the resolved title, then an optional subtitle row with an icon,
 * text or both, then a divider. Which parts appear depends on which fields of UiExpandedTitle are
 * null. Spacing is in El units and colors come from the dark color set.
 */
package app.ui.expanded

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.text.resolve
import ui.theme.DesignSystemTheme
import ui.theme.DesignSystemTheme.ColorSystem

@Composable
fun ExpandedTitle(uiExpandedTitle: UiExpandedTitle) = with(DesignSystemTheme) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = uiExpandedTitle.title.resolve(LocalContext.current),
            modifier = Modifier.padding(start = 1.El, top = 1.El, end = 1.El),
            color = ColorSystem.dark.title,
            style = Style.title
        )
        val subtitle = uiExpandedTitle.subtitle
        val subtitleIconResId = uiExpandedTitle.subtitleIconResId
        // The row appears when at least one of the two is set. With both null, only the title, the
        // bottom spacer and the divider render.
        val hasContent = listOf(subtitle, subtitleIconResId).any { it != null }
        if (hasContent) {
            Spacer(Modifier.height(1.6.El))
            Row(
                modifier = Modifier.padding(horizontal = 1.El),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (subtitleIconResId != null) {
                    // The icon's content description is the subtitle text, so an icon without a
                    // subtitle gets no description.
                    Image(
                        painter = painterResource(subtitleIconResId),
                        contentDescription = subtitle?.resolve(LocalContext.current),
                        modifier = Modifier.size(IconSize.Default.size),
                        colorFilter = ColorFilter.tint(ColorSystem.dark.subtitle)
                    )
                }
                // The gap goes only between an icon and text. With only one of them there is no
                // stray space, for example icon alone gives no trailing gap.
                if (subtitle != null && subtitleIconResId != null) {
                    Spacer(Modifier.width(1.6.El))
                }
                if (subtitle != null) {
                    Text(
                        text = subtitle.resolve(LocalContext.current),
                        color = ColorSystem.dark.subtitle,
                        style = Style.subtitle
                    )
                }
            }
        }


        // The spacer and divider are drawn whatever the subtitle holds.
        Spacer(Modifier.height(1.El))
        Divider(color = ColorSystem.dark.divider)
    }
}
