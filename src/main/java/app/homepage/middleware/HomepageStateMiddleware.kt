/*
 * Reports changes in the section's directory loading state as section statuses on a shared output
 * flow. Each action's loading state is sampled before and after passing it down the chain. When
 * the two differ, a coroutine maps the new state to Error, Data or Loading for the current section
 * id and emits it.
 */
package app.homepage.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.refresh.RefreshAction
import app.refresh.SectionStatus
import app.refresh.ShortcutsSectionState
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Propagates loading state changes to the output flow.
 */
internal class HomepageStateMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: MutableSharedFlow<in SectionStatus>,
) : Middleware<RefreshAction> {

    private var stateSyncJob: Job? = null

    override fun invoke(
        action: RefreshAction,
        store: ApiFields<RefreshAction, *>,
        next: Next<Action>,
    ) {
        val previousState = (store.currentState as ShortcutsSectionState).loadingDirectoryState
        next(action)
        val newState = (store.currentState as ShortcutsSectionState).loadingDirectoryState
        if (previousState != newState) {
            // Cancelling the pending job means only the latest change is sent if an earlier
            // emission has not finished. For example, Loading followed quickly by Idle emits just
            // Data when the Loading emit is still suspended.
            stateSyncJob?.cancel()
            stateSyncJob = scope.launch {
                val id = (store.currentState as ShortcutsSectionState).sectionId
                val newStatus = when (newState) {
                    is SimpleLoadingState.Error -> SectionStatus.Error(id, newState.errorMessage)
                    SimpleLoadingState.Idle -> SectionStatus.Data(id)
                    SimpleLoadingState.Loading -> SectionStatus.Loading(id)
                }
                outputFlow.emit(newStatus)
            }
        }
    }
}
