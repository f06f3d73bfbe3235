/*
 * Routes nested scrolls and flings to the toolbar state by sign. Negative y, which shrinks the
 * offset, reaches the toolbar before the child does, and positive y reaches it only after the
 * child has used what it can. Each method returns what the toolbar consumed and never claims x.
 */
package app.collapsingheader

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class ToolbarNestedScrollConnection(
    private val toolbarState: CollapsingToolbarState,
    private val flingBehavior: FlingBehavior,
) : NestedScrollConnection {

    override suspend fun onPreFling(available: Velocity): Velocity {
        var actualVelocity: Float = available.y
        // Positive velocity skips the toolbar here and is reported as unconsumed.
        if (actualVelocity < 0f) {
            actualVelocity = toolbarState.flingWith(
                flingBehavior,
                velocity = actualVelocity,
            )

        }
        // Consumed is the input minus the leftover, so -3000 in with -1200 left returns -1800.
        return Velocity(
            x = 0f,
            y = available.y - actualVelocity,
        )
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        var actualVelocity = available.y

        if (actualVelocity > 0) {
            actualVelocity = toolbarState.flingWith(
                flingBehavior,
                velocity = actualVelocity,
            )
        }
        return Velocity(
            x = 0f,
            y = available.y - actualVelocity,
        )
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        return Offset(
            x = 0f,
            y = when {
                // dispatchRawDelta returns the clamped delta that applyScrollDelta actually
                // applied, so anything beyond maxOffset stays unconsumed.
                available.y > 0f -> toolbarState.dispatchRawDelta(available.y)
                else -> 0f
            },
        )
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return Offset(
            x = 0f,
            y = when {
                available.y < 0f -> toolbarState.dispatchRawDelta(available.y)
                else -> 0f
            },
        )
    }
}
