package app.usersearch

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import user.SearchUserQuery
import user.UserResult
import user.UserSimple
import java.util.concurrent.Executor

/**
 * Builds a new data source of the query's users each time paging invalidates, and keeps the latest
 * one so that the view model can invalidate it or retry its failed page.
 */
class UserDataSourceFactory(
    private val viewModel: UserSearchViewModel,
    private val query: SearchUserQuery,
    private val retryExecutor: Executor
) : DataSource.Factory<String, UserSimple>() {
    val sourceLiveData = MutableLiveData<UserDataSource>()

    override fun create(): DataSource<String, UserSimple> {
        val dataSource = UserDataSource(viewModel, query, retryExecutor)
        // create may run off the main thread.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
}

/**
 * The users of one query, page by page: the keys are the cursors that the directory returns. A page
 * that fails is kept as the one pending retry.
 */
class UserDataSource(
    private val viewModel: UserSearchViewModel,
    private val query: SearchUserQuery,
    private val retryExecutor: Executor
) : PageKeyedDataSource<String, UserSimple>() {
    private var pendingRetry: (() -> Unit)? = null

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, UserSimple>) {
        when (val result = viewModel.searchUsers(query, params.requestedLoadSize)) {
            is UserResult.Error -> pendingRetry = { loadInitial(params, callback) }
            is UserResult.Success -> {
                pendingRetry = null
                callback.onResult(result.userList, null, result.cursor)
            }
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, UserSimple>) {
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, UserSimple>) {
        when (val result = viewModel.searchUsersPage(query, params.key, params.requestedLoadSize)) {
            is UserResult.Error -> pendingRetry = { loadAfter(params, callback) }
            is UserResult.Success -> {
                pendingRetry = null
                callback.onResult(result.userList, result.cursor)
            }
        }
    }

    fun retry() {
        pendingRetry?.let {
            pendingRetry = null
            retryExecutor.execute { it() }
        }
    }
}
