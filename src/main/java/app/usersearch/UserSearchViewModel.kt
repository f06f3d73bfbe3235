/*
 * Runs a paged user search driven by a SearchStore's state. Each new non-blank validated query
 * builds a fresh paged list whose data source factory receives this view model. It also stores
 * closures that invalidate or retry that factory's current source, and a blank query yields no
 * list. searchUsers and searchUsersPage call the repository, dispatch start, result or error
 * events to the store, and return the repository result unchanged. handleCommand sends UI messages
 * either to those closures or to the store.
 */
package app.usersearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.search.store.SearchEvent2
import app.search.store.SearchMessage
import app.search.store.SearchStore
import app.search.store.SearchUserState
import app.userdirectory.UserDirectoryRepository
import app.util3.ErrorMessage
import app.scheduler.TaskScheduler
import user.SearchUserQuery
import user.UserResult
import user.UserSimple
import java.util.concurrent.Executor

class UserSearchViewModel(
    private val userDirectoryUseCase: UserDirectoryRepository,
    private val networkTaskScheduler: TaskScheduler,
    executor: Executor
) : ViewModel() {
    /**
     * Holds the last list returned by mapState, which is reused while currentQuery stays the same.
     */
    private var liveData: LiveData<PagedList<UserSimple>>? = null
    private var currentQuery: SearchUserQuery? = null
    /**
     * Both closures are replaced on every loadUsers call, so they act on the factory of the latest
     * query; they stay null until the first non-blank query arrives.
     */
    private var previousAction: (() -> Unit)? = null
    private var nextAction: (() -> Unit)? = null

    private val store = SearchStore(executor = executor)
    val state: LiveData<SearchUserState> = store.state
    /**
     * Emits whatever mapState returns for each state, which is null when the validated query is
     * blank.
     */
    val uiState = state.switchMap(::mapState)

    private fun loadUsers(
        query: SearchUserQuery
    ): LiveData<PagedList<UserSimple>> {
        val executor = networkTaskScheduler
        val factory = UserDataSourceFactory(this, query, executor)
        previousAction = { refreshUsers(factory) }
        nextAction = { loadMore(factory) }

        // With page size and prefetch distance both 30, the next page is requested once the user
        // scrolls within 30 items of the end of the loaded data.
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setPrefetchDistance(PAGE_SIZE)
            .build()

        val executor2 = networkTaskScheduler
        return LivePagedListBuilder(factory, config)
            .setFetchExecutor(executor2).build()
    }

    private fun refreshUsers(factory: UserDataSourceFactory) {
        // Invalidating the current source makes the LiveData-backed paged list reload through a
        // new source obtained from the same factory.
        factory.sourceLiveData.value?.invalidate()
    }

    private fun loadMore(factory: UserDataSourceFactory) {
        factory.sourceLiveData.value?.retry()
    }

    // Reuses the current paged list while the validated query is unchanged.
    private fun mapState(
        newState: SearchUserState
    ) = if (newState.validatedQuery.blank) {
        // Clearing currentQuery means that returning later to the same query builds a new list
        // instead of reusing the old one.
        currentQuery = null
        null
    } else {
        if (currentQuery == newState.validatedQuery) {
            liveData
        } else {
            currentQuery = newState.validatedQuery
            loadUsers(newState.validatedQuery)
        }
    }.also {
        liveData = it
    }

    fun handleCommand(command: SearchMessage) {
        // Dismissed invalidates the current data source and LoadMoreRequested calls retry on it;
        // Closed clears the search, which closes the screen.
        if (command == SearchEvent2.Dismissed) {
            previousAction?.invoke()
        } else if (command == SearchEvent2.Closed) {
            store.dispatch(SearchEvent2.Cleared)
        } else {
            if (command == SearchEvent2.LoadMoreRequested) {
                nextAction?.invoke()
            } else {
                if (command is SearchEvent2) {
                    store.dispatch(command)
                } else {
                    // Any other SearchMessage throws IllegalStateException, so every message that
                    // reaches this branch must be a SearchEvent2.
                    error(
                        "Unhandled command:" + command + " in ViewModel. The command should inherit from SearchUserAction"
                    )
                }
            }
        }
    }


    fun searchUsers(
        query: SearchUserQuery,
        page: Int
    ): UserResult {
        // SearchStarted is dispatched before the repository call. Exactly one of OnError or
        // OnResult follows, unless searchRemote throws.
        store.dispatch(SearchEvent2.SearchStarted)
        return when (val result =
            userDirectoryUseCase.searchRemote(query, page)) {
            is UserResult.Error -> {
                store.dispatch(SearchEvent2.OnError(ErrorMessage.FACTORY.create(result.errorMsg)))
                result
            }
            is UserResult.Success -> {
                val userList = result.userList
                store.dispatch(
                    SearchEvent2.OnResult(
                        userList,

                    )
                )
                result
            }
        }
    }

    fun searchUsersPage(
        query: SearchUserQuery,
        cursor: String,
        page: Int
    ): UserResult {
        // Follows the same steps as searchUsers but uses the load-more events, passing the page
        // and cursor to loadMoreUsers.
        store.dispatch(SearchEvent2.LoadingMoreStarted)
        return when (val result =
            userDirectoryUseCase.loadMoreUsers(query, page, cursor)) {
            is UserResult.Error -> {
                store.dispatch(SearchEvent2.OnErrorLoadingMore(ErrorMessage.FACTORY.create(result.errorMsg)))
                result
            }
            is UserResult.Success -> {
                store.dispatch(SearchEvent2.OnResultLoadingMore(result.userList))
                result
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 30
    }
}
