package app.auth3

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.ColleagueAccessAction
import app.store3.Action
import app.store3.ApiFields
import app.user2.SearchUserQuery
import app.user2.UserListResult
import invite.colleague.GarlaRiaUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavigationStore

/** The colleague search's answer as the list's result. */
private suspend fun GarlaRiaUseCase.searchPage(query: SearchUserQuery): GardeLorResult =
    when (val result = searchUser(query)) {
        is UserListResult.Success -> GardeLorResult.OnSucceed(result.items, result.cursor)
        is UserListResult.Error -> GardeLorResult.OnFailed(result.error)
        UserListResult.Empty -> GardeLorResult.OnSucceed(emptyList(), null)
    }

/**
 * Runs the search for the first page: when the search is sent from the field, retried after an
 * error or refreshed. A new search replaces one still running.
 */
class SearchMiddleware(
    private val scope: CoroutineScope,
    private val garlaRiaUseCase: GarlaRiaUseCase,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        if (action == GardeLorAction.SearchRequested || action == GardeLorAction.SearchRetried || action == GardeLorAction.RetryRequested) {
            job?.cancel()
            next(GardeLorResult.IdleResult)
            val query = (store.currentState as GardeLorState).query.copy(cursor = null)
            job = scope.launch { store.dispatch(garlaRiaUseCase.searchPage(query)) }
        }
    }
}

/**
 * Runs the search for the next page, from the cursor of the last one, when the end of the list is
 * reached or the failed page is retried.
 */
class LoadMoreMiddleware(
    private val scope: CoroutineScope,
    private val garlaRiaUseCase: GarlaRiaUseCase,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = store.currentState as GardeLorState
        next(action)
        if ((action == GardeLorAction.LoadMoreRequested || action == GardeLorAction.LoadMoreRetried) && state.canLoadMore()) {
            val query = state.query.copy(cursor = state.cursor)
            scope.launch { store.dispatch(garlaRiaUseCase.searchPage(query)) }
        }
    }
}

/**
 * The list's way out of itself, through the invite flow's store: up goes back to the choice, a
 * tapped colleague is given access.
 */
class NavigationMiddleware(private val navigationStore: NavigationStore) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            GardeLorAction.CloseClicked -> navigationStore.execute(ColleagueAccessAction.Refresh)
            is GardeLorAction.OnEntryTapped -> (store.currentState as GardeLorState).networkSearch
                ?.firstOrNull { it.userId == action.userId }
                ?.let { navigationStore.execute(ColleagueAccessAction.GiveAccess(it)) }
            else -> next(action)
        }
    }
}
