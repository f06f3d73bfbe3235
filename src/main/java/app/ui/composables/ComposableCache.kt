/*
 * Provides one shared composable body that lays out a top-start Column showing a loading
 * indicator; the PaddingValues argument is not used.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableCache {

    /**
     * As an object property, every caller gets this same lambda instance.
     */
    val content: @Composable (PaddingValues) -> Unit = {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            showLoadingIndicator()
        }
    }

}
