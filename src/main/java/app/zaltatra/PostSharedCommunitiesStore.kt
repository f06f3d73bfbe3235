/*
 * Store for the post screen that hands an initial state, an executor, a list of reducers and a
 * list of middlewares to BaseStoreImpl. A second constructor builds all of these from two
 * features, a coroutine scope and an executor.
 */
package app.zaltatra

import app.core.fn.Middleware
import app.core.fn.Reducer
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.postmiddlewares.LoadPostDetailMiddleware
import app.postmiddlewares.LoadPostMiddleware
import app.reducers16.ClearReducer
import app.reducers16.DialogStateReducer
import app.reducers16.PageStateReducer
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * The primary constructor takes every collaborator ready-made, so callers can pass any reducers
 * and middlewares they choose.
 */
class PostSharedCommunitiesStore(
    initialState: PostSharedCommunitiesListState,
    override val executor: Executor,
    override val reducers: List<Reducer<PostSharedCommunitiesListState, PostSharedCommunitiesAction>>,
    override val middlewares: List<Middleware<PostSharedCommunitiesAction>>
) : BaseStoreImpl<PostSharedCommunitiesListState, PostSharedCommunitiesAction>(initialState) {
    /**
     * Starts with no post id, no post, Details screen level and Idle navigation and loading. The
     * reducers are five shared ones, listed in a fixed order. getPostDetail goes to
     * LoadPostDetailMiddleware and loadPost goes to LoadPostMiddleware, and both middlewares get
     * the same scope.
     */
    constructor(
        getPostDetail: CommentFeature,
        loadPost: ContentFeature,
        scope: CoroutineScope,
        executor: Executor
    ) :
            this(
                initialState = PostSharedCommunitiesListState(
                    screenLevel = ScreenLevel.Details,
                    navigationLevel = NavigationLevel.Idle,
                    currentPostIdentifier = null,
                    postLoadingState = SimpleLoadingState.Idle,
                    post = null
                ),
                executor = executor,
                reducers = listOf(
                    ClearReducer.reducer,
                    PageStateReducer.reducer,
                    DialogStateReducer.choiceReducer,
                    DialogStateReducer.closeReducer,
                    DialogStateReducer.openReducer
                ),
                middlewares = listOf(
                    LoadPostDetailMiddleware(scope, getPostDetail),
                    LoadPostMiddleware(scope, loadPost)
                )
            )
}
