/*
 * Loads the first feed page when the owner becomes authenticated or a refresh is requested. The
 * owner is read from ValdeNorSectionState both before and after the action passes down the chain,
 * which is how a change from no authenticated owner to one is detected. Unless a refresh is
 * already Loading, LoadResult.OnStarted is dispatched. A coroutine in the given scope then calls
 * the repository without a cursor and dispatches OnFailed, OnEmpty or OnSucceed.
 */
package app.feed

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.error.Session
import app.feed.personal.Action
import app.feed.personal.LoadResult
import app.feed.personal.ValdeNorSectionState
import app.feed.personal.SectionIntent
import app.helpers.LocaleMapper
import app.result7.ValdeNorRepository
import app.result7.Result
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ValdeNorMiddleware2(
    private val scope: CoroutineScope,
    private val valdeNorUseCases: ValdeNorRepository
): Middleware<Action> {

    private var feedJob: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        // This value is captured before next runs; reading the same state after next shows what
        // the reducers produced for this action.
        val prevOwnerState = (store.currentState as ValdeNorSectionState).ownerState
        val prevOwner = (prevOwnerState as? AuthState.Authenticated)?.owner
        next.invoke(action)
        val ownerState = (store.currentState as ValdeNorSectionState).ownerState
        val owner= (ownerState as? AuthState.Authenticated)?.owner
        // For example, an owner that is not Authenticated before this action and Authenticated
        // after it gives true, so a load starts whatever the action was.
        val justAuthenticated = prevOwner == null && owner != null
        val refreshInProgress = (store.currentState as ValdeNorSectionState).refreshLoadState is SimpleLoadingState.Loading
        when {
            owner == null -> return
            // Without a fresh authentication, only RequestRefresh and EventRefresh start a load;
            // all other actions stop here.
            justAuthenticated.not() && action !is SectionIntent.RequestRefresh && action !is SectionIntent.EventRefresh -> return
            refreshInProgress -> return
            else -> {
                store.dispatch(LoadResult.OnStarted)
                feedJob = scope.launch {
                    val session = Session(id = owner.currentAccount.id)
                    val requestContext = RequestContext(organizationId = owner.organizationInfo.id)
                    val result = valdeNorUseCases.loadValdeNor(
                        session = session,
                        requestContext = requestContext
                    )
                    // Results from a cancelled coroutine are dropped.
                    if (!isActive) return@launch
                    // Each outcome becomes a LoadResult; on success, forceApply is false only when
                    // the action that started the load was EventRefresh.
                    when (result) {
                        is Result.Error -> when {
                            // An error code of -2 maps to the generic error message; other errors
                            // go through LocaleMapper.
                            result.error.errorCode == -2 -> {
                                val message = ErrorMessage.FACTORY.create(ResourceIds.genericError)
                                store.dispatch(LoadResult.OnFailed(message))
                            }
                            else -> {
                                val message = LocaleMapper.toLanguage(result.error)
                                store.dispatch(LoadResult.OnFailed(message))
                            }
                        }
                        is Result.Empty -> store.dispatch(LoadResult.OnEmpty)
                        is Result.Success -> store.dispatch(
                            LoadResult.OnSucceed(
                                cursor = result.cursor,
                                hasMore = result.hasMore,
                                forceApply = action !is SectionIntent.EventRefresh
                            )
                        )
                    }
                }
            }
        }
    }
}
