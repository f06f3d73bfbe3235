/*
 * Starts collecting the learning categories stream when the owner changes from unauthenticated to
 * authenticated while no categories are loaded yet. Owner state is read before and after the
 * action passes down the chain to detect that change. LearningListCollector then dispatches each
 * emitted list to the store.
 */
package store.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learning.catalog.CatalogEvent
import learning.catalog.CybeRexState
import usecase.GroupFeature

class LearningCollectMiddleware(
  private val scope: CoroutineScope,
  private val learningUseCase: GroupFeature
) : Middleware<CatalogEvent> {

  private var job: Job? = null

  private val requestedCount = 3

  override fun invoke(action: CatalogEvent, store: ApiFields<CatalogEvent, *>, next: Next<Action>) {
    val oldState = (store.currentState as CybeRexState).ownerState.let {
      if (it is AuthState.Authenticated) it.owner
      else null
    }

    next.invoke(action)


    val newState = (store.currentState as CybeRexState).ownerState.let {
      if (it is AuthState.Authenticated) it.owner
      else null
    }

    val shouldObserve =
      (store.currentState as CybeRexState).learningCategories.isEmpty()
          && (oldState == null && newState != null)

    if (shouldObserve) {
      // Cancelling the earlier collection keeps a single collector alive, so a later sign-in does
      // not leave two streams dispatching lists.
      job?.cancel()
      job = scope.launch {
        learningUseCase.observe(requestedCount).collect(LearningListCollector(store))
      }
    }
  }
}
