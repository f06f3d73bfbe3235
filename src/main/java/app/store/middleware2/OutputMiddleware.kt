/*
 * Watches the loading state across each action and, when it changes, emits a matching section
 * state for the store's section id to a shared output flow. An error maps to an error section
 * carrying its message, idle maps to data, and loading maps to loading.
 */
package app.store.middleware2

import alerts.TelbeTroState
import alerts.AlertStoreAction
import alerts.SectionState
import app.store3.SimpleLoadingState
import alerts.state
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OutputMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: MutableSharedFlow<Any>
) : Middleware<AlertStoreAction> {
    private var job: Job? = null

    override fun invoke(
        action: AlertStoreAction,
        store: ApiFields<AlertStoreAction, *>,
        next: Next<Action>
    ) {
        // Captured before next so a change caused by this action is noticed; an action that leaves
        // the value equal emits nothing.
        val oldState = store.state.loadingState
        next(action)
        val state = store.state.loadingState
        return when {
            oldState != state -> {
                // Cancelling drops an earlier emit that has not yet completed, so a superseded
                // state is not delivered after a newer one.
                job?.cancel()
                job = scope.launch {
                    // The section id is read when the coroutine runs, not at the moment the change
                    // was seen.
                    val sectionState = store.state.sectionId
                    outputFlow.emit(
                        when (state) {
                            is SimpleLoadingState.Error -> {
                                SectionState.Error(sectionState, state.errorMessage)
                            }

                            SimpleLoadingState.Idle -> SectionState.Data(sectionState)
                            SimpleLoadingState.Loading -> {
                                SectionState.Loading(sectionState)
                            }
                        }
                    )
                }
            }

            else -> {}
        }
    }
}
