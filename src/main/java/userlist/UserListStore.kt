/*
 * Builds the user list store on BaseStoreImpl, typed on UserListState and UserListMessage, so
 * intents and events share one message type. The primary constructor takes the executor, reducers
 * and middlewares directly. The secondary constructor supplies the defaults for all three.
 */
package userlist

import app.core.fn.Middleware
import app.core.fn.Reducer
import app.feature3.SocialSharingRepository
import app.middleware8.CancelMiddleware
import app.middleware8.RequestMiddleware
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import reducer2.DetailsReducer
import reducer2.ResultsReducer
import reducer2.ToggleReducer
import java.util.concurrent.Executor

class UserListStore(
    initialState: UserListState,
    override val executor: Executor,
    override val reducers: List<Reducer<UserListState, UserListMessage>>,
    override val middlewares: List<Middleware<UserListMessage>>,
) : BaseStoreImpl<UserListState, UserListMessage>(initialState) {


    /**
     * The default state starts with the main list in Loading and paging Idle, with no query,
     * cursor, hasMore or selected user.
     */
    constructor(
        userUseCase: SocialSharingRepository,
        executor: Executor,
    ) : this(
        initialState = UserListState(
            query = null,
            refreshing = false,
            cursor = null,
            hasMore = null,
            selectedUser = null,
            userListLoadingState = UserListLoadingState.Loading,
            loadMoreState = SimpleLoadingState.Idle,
        ),
        executor = executor,
        reducers = listOf(
            DetailsReducer.getReducer(),
            ResultsReducer.getReducer(),
            ToggleReducer.getReducer(),
        ),
        middlewares = listOf(
            CancelMiddleware(userUseCase),
            RequestMiddleware(userUseCase),
        ),
    )
}
