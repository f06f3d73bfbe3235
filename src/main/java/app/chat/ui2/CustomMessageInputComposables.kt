/*
 * Holds two row-scoped composable lambdas whose bodies emit nothing, for use as empty slot
 * content.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object CustomMessageInputComposables {

    public val lambda1: @Composable RowScope.() -> Unit = { }

    public val lambda2: @Composable RowScope.() -> Unit = { }
}
