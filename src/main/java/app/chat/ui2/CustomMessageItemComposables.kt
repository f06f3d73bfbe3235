/*
 * Exposes one row-scoped composable lambda that hands its ScreenState argument straight to
 * renderTrailingContent.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.core.screen.ScreenState

public object CustomMessageItemComposables {

    public val lambda1: @Composable RowScope.(ScreenState) -> Unit =
        { propertyState -> renderTrailingContent(propertyState) }
}
