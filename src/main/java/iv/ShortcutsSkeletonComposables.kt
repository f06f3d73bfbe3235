/*
 * Keeps the skeleton's composable lambdas as fixed object properties, so each call site gets the
 * same instance. Each lambda forwards to the invoke of a private object. spacerLambda draws a
 * full-width 94dp Spacer in the given color, and itemSkeletonLambda draws ShortcutItemSkeleton for
 * every grid cell.
 */
package iv

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ShortcutsSkeletonComposables {

    private object ShortcutSectionSpacerContent {
        @Composable
        operator fun invoke(onBackground: Color) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(94.dp)
                    .background(color = onBackground),
            )
        }
    }

    private object ShortcutItemSkeletonContent {
        @Composable
        operator fun invoke(index: Int) {
            ShortcutItemSkeleton()
        }
    }

    val itemSkeletonLambda: @Composable (Int) -> Unit = { ShortcutItemSkeletonContent.invoke(it) }

    val spacerLambda: @Composable (Color) -> Unit = { ShortcutSectionSpacerContent.invoke(it) }
}
