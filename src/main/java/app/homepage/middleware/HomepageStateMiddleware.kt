package app.homepage.middleware

import app.refresh.RefreshAction
import app.refresh.SectionStatus
import app.refresh.ShortcutsSectionState
import app.store3.SimpleLoadingState
import app.store3.Store
import e81.b0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Propagates loading state changes to the output flow.
 */
internal class HomepageStateMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: b0<SectionStatus>,
) : (RefreshAction, Store<ShortcutsSectionState>, (RefreshAction) -> Unit) -> Unit {

    private var stateSyncJob: Job? = null

    override fun invoke(
        action: RefreshAction,
        store: Store<ShortcutsSectionState>,
        next: (RefreshAction) -> Unit,
    ) {
        // Loading state is sampled before and after the chain so only real changes are emitted.
        val previousState = store.state.loadingDirectoryState
        next(action)
        val newState = store.state.loadingDirectoryState
        if (previousState != newState) {
            // A newer change cancels an unsent older emission, so a slow collector sees the latest
            // status rather than a backlog.
            stateSyncJob?.cancel()
            stateSyncJob = scope.launch {
                // sectionId is read when the coroutine runs, not when the change happened.
                val id = store.state.sectionId
                val newStatus = when (newState) {
                    is SimpleLoadingState.Error -> SectionStatus.Error(id, newState.error)
                    // Idle is reported as Data.
                    SimpleLoadingState.Idle -> SectionStatus.Data(id)
                    SimpleLoadingState.Loading -> SectionStatus.Loading(id)
                }
                outputFlow.emit(newStatus)
            }
        }
    }
}
