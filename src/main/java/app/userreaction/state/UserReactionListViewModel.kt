/*
 * Builds the store behind the user-reaction list screen from an empty starting state. The screen's
 * own actions pass through middlewares for navigation and for first-page and further-page loads,
 * then through its reducers. Actions shared from other stores are wrapped into this store's action
 * type and then handled by a use-case middleware driven by ownerUseCase and by a shared reducer.
 * The base store runs this work on the given executor.
 */
package app.userreaction.state

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.reactions.domain.LinkFeature
import app.middleware9.UseCaseMiddleware
import app.state.reducers3.ErrorReducers
import app.state.reducers3.InitReducers
import app.state.reducers3.ResetReducers
import app.state.reducers3.SessionReducers
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.userreaction.middleware.LoadMoreUserReactionsMiddleware
import app.userreaction.middleware.LoadUserReactionsMiddleware
import app.userreaction.middleware.NavigationMiddleware
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Only reachable through the secondary constructor below, which supplies the initial state and
 * every middleware and reducer list.
 */
class UserReactionListViewModel private constructor(
    initialState: UserReactionListState,
    override val executor: Executor,
    override val middlewares: List<Middleware<UserReactionAction>>,
    override val reducers: List<Reducer<UserReactionListState, UserReactionAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val sharedReducers: List<Reducer<UserReactionListState, Action2>>
) : BaseStoreImpl<UserReactionListState, UserReactionAction>(initialState) {

    // Wraps an action shared from another store into this store's own action
    override val sharedActionWrapper = { sharedAction: Action -> ContentDetailsPresenter(sharedAction as Action2) }

    /**
     * Starts with no content, no tab, no users, no cursor, hasMore false, both loading states Idle
     * and no owner, while navigationState keeps its Idle default. Both page-load middlewares
     * receive the same scope and the same getUsersForReaction instance.
     */
    constructor(
        scope: CoroutineScope,
        executor: Executor,
        ownerUseCase: OwnerUseCase,
        getUsersForReaction: LinkFeature
    ) : this(
        initialState = UserReactionListState(
            contentKey = null,
            reactionCounts = null,
            selectedTab = null,
            userReactions = emptyList(),
            cursor = null,
            hasMore = false,
            resource = SimpleLoadingState.Idle,
            loadMoreState = SimpleLoadingState.Idle,
            ownerState = null
        ),
        executor = executor,
        middlewares = listOf(
            NavigationMiddleware(),
            LoadUserReactionsMiddleware(scope, getUsersForReaction),
            LoadMoreUserReactionsMiddleware(scope, getUsersForReaction)
        ),
        reducers = listOf(
            InitReducers.reducer,
            ResetReducers.resetReducer,
            SessionReducers.dismissReducer,
            SessionReducers.retryReducer,
            SessionReducers.restartReducer,
            SessionReducers.membersReducer,
            SessionReducers.attachmentAddedReducer,
            SessionReducers.attachmentRemovedReducer,
            ErrorReducers.errorShownReducer,
            ErrorReducers.errorHiddenReducer
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
        ),
        sharedReducers = listOf(
            ReducerFactory.reducer as Reducer<UserReactionListState, Action2>
        )
    )
}
