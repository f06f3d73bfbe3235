/*
 * Supplies no-op ColumnScope content lambdas for column slots that must be passed but should draw
 * nothing.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object EmptyColumnSlots {
    val emptyHeaderSlot: @Composable ColumnScope.() -> Unit = {}

    val emptyFooterSlot: @Composable ColumnScope.() -> Unit = {}
}
