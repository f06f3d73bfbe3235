/*
 * Serves as the base for controllers that judge from a tracker's value whether work may run.
 * Subclasses pick the work specs that count, the values that block and the key to report.
 * isConstrained reads the value once, while track streams a state on each change.
 */
package valletix

import b9.ConstraintListener
import b9.ConstraintState
import d9.ConstraintTracker
import f9.WorkSpec
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import w8.Constraints

internal abstract class ConstraintController<T>(
    private val tracker: ConstraintTracker<T>
) : ConstraintSource {
    // Key reported with the state when the constraint is not met
    protected abstract val constraintKey: Int

    protected abstract fun isConstrainedBy(value: T): Boolean

    @ExperimentalCoroutinesApi
    @Suppress("RedundantVisibilityModifier")
    public override fun track(constraints: Constraints): Flow<ConstraintState> {
        // Each collector gets its own listener. awaitClose keeps the flow open until collection
        // ends and then unregisters the listener, so the tracker keeps no listener for a finished
        // flow.
        return callbackFlow {
            val listener = object : ConstraintListener<T> {
                override fun onConstraintChanged(value: T) {
                    if (isConstrainedBy(value)) {
                        trySend(ConstraintState.ConstrainedState(this@ConstraintController.constraintKey))
                    } else {
                        trySend(ConstraintState.NotConstrained)
                    }
                }
            }

            tracker.addListener(listener)
            awaitClose {
                tracker.removeListener(listener)
            }
        }
    }

    override fun isConstrained(workSpec: WorkSpec): Boolean {
        return matchesWorkSpec(workSpec) && isConstrainedBy(tracker.value)
    }
}
