/*
 * Two ready-made composable RowScope lambdas, each drawing a Text from a string resource, for any
 * slot that takes row content.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.Strings

object ButtonSlots {
    /**
     * The label is looked up on each composition, so it follows the current locale.
     */
    val textButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Strings.primaryActionLabel))
    }

    val secondaryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Strings.secondaryActionLabel))
    }
}
