package magiclink.store

import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import middleware.MagicLinkNavigationMiddleware
import navigation.NavigationStore
import reducer.MagicLinkReducers

/**
 * The executor, reducers and middlewares are kept as passed and returned unchanged by the
 * overrides.
 */
class MagicLinkStore(
    initialState: MagicLinkSucceedState,
    private val executor: Executor,
    private val reducers: List<Any>,
    private val middlewares: List<Any>
) : BaseStoreImpl<MagicLinkSucceedState>(initialState) {

    /**
     * Starts with an empty-email state, a single MagicLinkReducers instance and a navigation
     * middleware bound to navigationStore.
     */
    constructor(
        navigationStore: NavigationStore,
        scope: CoroutineScope,
        executor: Executor,
    ) : this(
        MagicLinkSucceedState(),
        executor,
        listOf(MagicLinkReducers.create()),
        listOf(MagicLinkNavigationMiddleware(navigationStore)),
    )

    override fun getExecutor(): Executor = executor

    override fun getMiddlewares(): List<Any> = middlewares

    override fun getReducers(): List<Any> = reducers
}
