package store.middleware

import app.auth.AuthState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learning.catalog.CatalogEvent
import learning.catalog.CybeRexState
import usecase.GroupFeature

class LearningCollectMiddleware(
  private val scope: CoroutineScope,
  private val learningUseCase: GroupFeature
) : (CatalogEvent, Store, (CatalogEvent) -> Unit) -> Unit {

  private var job: Job? = null

  private val requestedCount = 3

  override fun invoke(action: CatalogEvent, store: Store, next: (CatalogEvent) -> Unit) {
    val oldState = (store.state as CybeRexState).ownerState.let {
      if (it is AuthState.Authenticated) it.owner
      else null
    }

    next.invoke(action)


    val newState = (store.state as CybeRexState).ownerState.let {
      if (it is AuthState.Authenticated) it.owner
      else null
    }

    // Starts observing only on the first sign-in transition and only while no categories are
    // loaded yet.
    val shouldObserve =
      (store.state as CybeRexState).learningCategories.isEmpty()
          && (oldState == null && newState != null)

    if (shouldObserve) {
      // Cancels the previous collection so one observer feeds the store at a time.
      job?.cancel()
      job = scope.launch {
        // Asks the use case for three items; collection runs in scope until cancelled or the flow
        // completes.
        learningUseCase.observe(requestedCount).collect(LearningListCollector(store))
      }
    }
  }
}
