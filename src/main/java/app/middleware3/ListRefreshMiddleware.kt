/*
 * Starts a long-running observation of the selected section's learning objects and dispatches
 * RalleTecLoaded for each emission. Like the other owner-watching middleware, it compares the
 * authenticated owner before and after calling next. It starts only on the login transition and
 * only while the list is still empty. For example, a login with objects already in the list starts
 * nothing.
 */
package app.middleware3

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import learning.objects.RalleTecLoaded
import learning.objects.ObjectsAction
import learning.objects.RalleTecState
import usecase.GroupFeature

class ListRefreshMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : Middleware<ObjectsAction> {

    private var refreshJob: Job? = null

    override fun invoke(action: ObjectsAction, store: ApiFields<ObjectsAction, *>, next: Next<Action>) {
        val lastState = ((store.currentState as RalleTecState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val currentState = ((store.currentState as RalleTecState).ownerState as? AuthState.Authenticated)?.owner

        /**
         * Start observing the list whenever it is empty and the owner has just become available
         */
        val isEmpty = (store.currentState as RalleTecState).ralleTec.isEmpty()
        val learningObjectSection = (store.currentState as RalleTecState).learningObjectSection
        val shouldSync = isEmpty && (lastState == null && currentState != null)
        if (shouldSync && learningObjectSection != null) {
            // The previous collection is cancelled first, so only one observation feeds the store
            // at a time.
            refreshJob?.cancel()
            refreshJob = scope.launch {
                when (learningObjectSection) {
                    LearningObjectSection.MANDATORY -> {
                        // collect suspends until the flow completes or refreshJob is cancelled, so
                        // this job stays alive while the section is observed.
                        learningUseCase.observeMandatory().collect {
                            store.dispatch(RalleTecLoaded(it))
                        }
                    }

                    LearningObjectSection.CURRENT -> {
                        learningUseCase.observeCurrent().collect {
                            store.dispatch(RalleTecLoaded(it))
                        }
                    }
                }
            }
        }
    }
}
