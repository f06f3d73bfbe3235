/*
 * Draws a single-row header bar with an optional tinted left icon, a headline title and an
 * optional trailing slot pushed to the row's end. UiHeader supplies the title and icon, and the
 * title is resolved once per composition against the current Android context. The default modifier
 * sets full width, dark background, a minimum height and medium padding, and passing any modifier
 * replaces that whole chain.
 */
package app.header

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.text.resolve
import ui.theme.DesignSystemTheme

@Composable
fun Header(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .background(DesignSystemTheme.colors.dark.main)
        .heightIn(min = HeaderDefaults.minHeight)
        .padding(DesignSystemTheme.dimensions.spacing.medium),
    uiHeader: UiHeader,
    content: (@Composable RowScope.() -> Unit)? = null
) {
    // The context is read once so both the icon's content description and the title resolve
    // against it.
    val context = LocalContext.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon appears only when leftIcon is non-null and is tinted with the light color, so
        // the drawable's own colors are overridden.
        uiHeader.leftIcon?.let { resource ->
            Image(
                modifier = Modifier,
                painter = painterResource(id = resource),
                contentDescription = uiHeader.text.resolve(context),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(
                    color = DesignSystemTheme.colors.light.main,
                )
            )
        }
        Text(
            modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.medium),
            text = uiHeader.text.resolve(context),
            color = DesignSystemTheme.colors.light.main,
            textAlign = TextAlign.Center,
            lineHeight = HeaderDefaults.lineHeight,
            style = DesignSystemTheme.typography.headline,
        )
        content?.let {
            // The weighted spacer takes all leftover row width, so the content sits at the far
            // end; without content, the title stays beside the icon at the start.
            Spacer(
                Modifier.weight(1f)
            )
            it()
        }
    }
}
