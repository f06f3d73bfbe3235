/*
 * Shares one composable lambda that renders a row item by calling rowItem.
 */
package app.ui.row

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import gx0.ArticleId

object ComposableSingletons {
    /**
     * Declared var, so the lambda can be reassigned.
     */
    var rowContent: @Composable RowScope.(ArticleId.Initial) -> Unit = { item ->
        rowItem(item)
    }
}
