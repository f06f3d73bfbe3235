/*
 * Exposes the current visual-media access level as Compose state that is re-read every time the
 * lifecycle owner resumes. Each new value is also passed to a callback. The observer stays
 * registered while this is in composition, and a change of context or owner restarts it.
 */
package app.ui.actions

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.fn.Next
import app.permission.VisualAccess
import app.permission.getVisualAccess

@Composable
fun rememberPermissionState(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    onResume: Next<VisualAccess>
): State<VisualAccess> {
    // Reads DENIED until the first ON_RESUME event arrives.
    return produceState(initialValue = VisualAccess.DENIED, context, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                value = getVisualAccess(context)
                // The callback gets the value that was just read, not the previous one.
                onResume(value)
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        awaitDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
