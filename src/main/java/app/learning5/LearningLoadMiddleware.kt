/*
 * Starts collecting a section's object stream into the store once the owner goes from
 * unauthenticated to authenticated while no objects are loaded. The owner is read before and after
 * next, so only the change made by this action counts. Each emitted list is dispatched as
 * ObjectsUpdated, and a new start cancels the previous collection.
 */
package app.learning5

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.learning.search.LearningAction
import app.learning.search.ObjectsUpdated
import app.learning.search.RalleTecListState
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import usecase.GroupFeature

/**
 * Middleware responsible for loading Learning object content.
 */
internal class LearningLoadMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature
) : Middleware<LearningAction> {

    private var pendingJob: Job? = null

    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        val currentOwner = ((store.currentState as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val newOwner = ((store.currentState as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner

        val ralleTec = (store.currentState as RalleTecListState).ralleTec
        // True only for a null-to-owner change; replacing one authenticated owner with another
        // gives false and starts nothing.
        val shouldReloadContent = currentOwner == null && newOwner != null
        val section = (store.currentState as RalleTecListState).ralleTecSection

        // Start observing the section once an owner appears and nothing is loaded yet
        if (ralleTec.isEmpty() && shouldReloadContent && section != null) {
            pendingJob?.cancel()
            pendingJob = scope.launch {
                // Used as an expression, so the when must cover every section and a new one needs
                // a branch here.
                when (section) {
                    LearningObjectSection.MANDATORY -> learningUseCase.observeMandatory()
                    LearningObjectSection.CURRENT -> learningUseCase.observeCurrent()
                }.collect { list ->
                    store.dispatch(ObjectsUpdated(list))
                }
            }
        }
    }
}
