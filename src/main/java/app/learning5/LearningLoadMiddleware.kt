package app.learning5

import app.auth.AuthState
import app.learning.search.ContentState
import app.learning.search.RalleTecListState
import app.learning.search.SearchAction
import app.learning.usecase.GroupFeature
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection

/**
 * Middleware responsible for loading Learning object content.
 */
internal class LearningLoadMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature
) : (SearchAction, Store, (SearchAction) -> Unit) -> Unit {

    private var pendingJob: Job? = null

    override fun invoke(action: SearchAction, store: Store, next: (SearchAction) -> Unit) {
        // The owner is read before and after next so that a change from no authenticated owner to
        // an authenticated one can be seen.
        val currentOwner = ((store.state as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val newOwner = ((store.state as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner

        val ralleTec = (store.state as RalleTecListState).ralleTec
        // This is true only on the action that first produces an owner. Later actions with the
        // same owner do not restart collection.
        val shouldReloadContent = currentOwner == null && newOwner != null
        val section = (store.state as RalleTecListState).ralleTecSection

        // Start observing the section once an owner appears and nothing is loaded yet
        if (ralleTec.isEmpty() && shouldReloadContent && section != null) {
            // Cancel the earlier collection so that only the newest flow goes on dispatching
            // ContentState.
            pendingJob?.cancel()
            pendingJob = scope.launch {
                when (section) {
                    // The flow is collected until the job is cancelled or the scope ends. Each
                    // emission replaces the content.
                    LearningObjectSection.MANDATORY -> learningUseCase.mandatory()
                    LearningObjectSection.CURRENT -> learningUseCase.current()
                }.collect { list ->
                    store.dispatch(ContentState(list))
                }
            }
        }
    }
}
