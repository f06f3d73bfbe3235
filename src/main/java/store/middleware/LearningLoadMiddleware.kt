/*
 * Loads learning data for the authenticated owner's organization and reports progress through
 * CatalogLoadStatus events. After each action passes down the chain, a load starts when the action
 * is RequestReload or the owner has just become authenticated. An owner must be present and the
 * refresh state must not already be Loading. Only the latest launched load is kept, because an
 * earlier one is cancelled.
 */
package store.middleware

import app.auth.AuthState
import app.auth.Owner
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.helpers.LocaleMapper
import app.zalberen.VoidResult
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.catalog.CatalogAction
import learning.catalog.CatalogEvent
import learning.catalog.CatalogLoadStatus
import learning.catalog.CybeRexState
import usecase.GroupFeature

class LearningLoadMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature
) : Middleware<CatalogEvent> {
    
    private var job: Job? = null

    // Error id for which a fixed resource message is shown instead of the mapped error
    private val carouselDataEmpty = -2
    
    private fun loadLearningState(store: ApiFields<CatalogEvent, *>, owner: Owner) {
        // OnStarted is dispatched before the coroutine launches, so the store sees the start
        // synchronously within invoke.
        store.dispatch(CatalogLoadStatus.OnStarted)
        job?.cancel()
        job = scope.launch {
           
            val result = learningUseCase.execute(
                RequestContext(owner.organizationInfo.id)
            )

            // A job cancelled by a newer load skips dispatching, so a superseded request never
            // reports its result over the newer one.
            if (!isActive) return@launch
            when (result) {
                is VoidResult.VoidSuccess -> {
                    store.dispatch(CatalogLoadStatus.OnSucceed)
                }

                is VoidResult.VoidFailure -> {
                    if (result.error.errorCode == carouselDataEmpty) {
                        store.dispatch(
                            CatalogLoadStatus.OnFailed(
                                ErrorMessage.FACTORY.create(
                                    ResourceIds.learning_load_error
                                )
                            )
                        )
                    } else {
                        val errorLang = LocaleMapper.toLanguage(result.error)
                        store.dispatch(CatalogLoadStatus.OnFailed(errorLang))
                    }
                }
            }
        }
    }
    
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
        
        // For example, an action that signs the owner in gives a null oldState and a non-null
        // newState, so a load starts. A RequestReload while signed out still has a null newState
        // and is dropped at the check below.
        val shouldLoad = when {
            action is CatalogAction.RequestReload -> true
            oldState == null && newState != null -> true
            else -> false
        }
    
        // This is read after next, so it reflects the state the current action just produced.
        val isLoading = (store.currentState as CybeRexState).refreshLoadState is SimpleLoadingState.Loading
        
       
        if (shouldLoad && newState != null && !isLoading) {
            loadLearningState(store, newState)
        }
    }
}
