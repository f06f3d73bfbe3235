package app.welcome.placeholder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feed.items.FeedItem
import app.feed.items.skeleton
import ui.theme.DesignSystemTheme

/**
 * The welcome section while it loads: a line where the title stands and a shorter one for the
 * date, spaced as the section's data view.
 */
@Composable
internal fun WelcomeSectionPlaceholder() = DesignSystemTheme.dimensions.spacing.outer.let {
    Column(modifier = Modifier.fillMaxWidth().padding(start = it, end = it)) {
        skeleton(FeedItem.LineItem(widthPercent = 0.7f))
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.inner))
        skeleton(FeedItem.LineItem(widthPercent = 0.4f))
        Spacer(Modifier.height(it))
    }
}
