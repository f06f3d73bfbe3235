/*
 * Renders the shared-community header followed by a regular-spacing gap, as a LazyItemScope
 * extension for use inside lazy list items.
 */
package app.shared.community

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.DesignSystemTheme

object PostSharedComposables {
    object PostSharedListItemContent {
        @Composable
        fun LazyItemScope.renderSpacer() {
            SharedCommunityHeader()

            // The gap keeps the next list content from touching the header.
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.regular))
        }
    }
}
