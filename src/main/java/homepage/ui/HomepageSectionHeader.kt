package homepage.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.feed.content.UiClickableText
import app.text.ResourceOrString
import app.text.resolve
import shimmer.loadingShimmerEffect
import ui.theme.DesignSystemTheme

/**
 * The header above a homepage section: its title and, when the section offers one, a link such as
 * "See all".
 */
data class UiHomepageSectionHeader(
    val title: ResourceOrString,
    val clickableText: UiClickableText? = null,
)

/**
 * Draws the title at the start and the link, when there is one, at the end; a tap on the link runs
 * its action.
 */
@Composable
fun HomepageSectionHeader(
    modifier: Modifier = Modifier,
    uiSectionHeader: UiHomepageSectionHeader,
) {
    val context = LocalContext.current
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = uiSectionHeader.title.resolve(context),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = DesignSystemTheme.typography.title,
        )
        uiSectionHeader.clickableText?.let { link ->
            Text(
                text = link.text.resolve(context),
                modifier = Modifier.clickable(enabled = link.onClick != null) { link.onClick?.invoke() },
                color = DesignSystemTheme.colors.customer.main,
                style = DesignSystemTheme.typography.body,
            )
        }
    }
}

/** The header's place while its section loads: a shimmering bar where the title will be. */
@Composable
fun HomepageSectionHeaderSkeleton(modifier: Modifier = Modifier) {
    loadingShimmerEffect { color ->
        Spacer(modifier.fillMaxWidth(0.5f).height(16.dp).background(color, RoundedCornerShape(4.dp)))
    }
}
