/*
 * Holds a lazy-list item lambda that draws a vertical gap of the theme's small spacing, created
 * once and shared by the help center list.
 */
package app.helpcenter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.DesignSystemTheme

object HelpCenterSingletons {
    val listSpacer: @Composable() (LazyItemScope.() -> Unit) = {
        Spacer(
            modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small),
        )
    }
}
