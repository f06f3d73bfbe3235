/*
 * Holds two composable lambdas as object properties, so each is built once and reused: one fills
 * its space with an unavailable notice, the other shows a loader in the middle.
 */
package app.cardstate

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.designsystem.DSLoader
import app.theme.DSTheme
import app.ui.emptyview.EmptyView

/** Full screen contents of the micro app: an unavailable message and a centered loader */
object MicroAppComposableSingletons {

    /**
     * Title and description are fixed text that callers cannot change.
     */
    val unavailableMessage: @Composable () -> Unit = {
        EmptyView(modifier = Modifier.fillMaxSize(),
            title = "Micro app is temporally unavailable",
            description = "Try to reload or come back later"
        )
    }

    val microAppContent: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // Center alignment works against the full-size box, so the loader sits in the middle
            // of the whole area.
            DSLoader(modifier = Modifier.size(DSTheme.dimensions.loaderSize).align(Alignment.Center))
        }
    }
}
