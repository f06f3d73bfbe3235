/*
 * Holds MagicLinkSucceedState and processes MagicLinkEvent values by handing the state, executor,
 * reducers and middlewares to BaseStoreImpl. The secondary constructor builds the default wiring:
 * a single reducer list and a navigation middleware.
 */
package magiclink.store

import app.core.fn.Middleware
import app.core.fn.Reducer
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import middleware.MagicLinkNavigationMiddleware
import navigation.NavigationStore
import reducer.MagicLinkReducers

class MagicLinkStore(
    initialState: MagicLinkSucceedState,
    override val executor: Executor,
    override val reducers: List<Reducer<MagicLinkSucceedState, MagicLinkEvent>>,
    override val middlewares: List<Middleware<MagicLinkEvent>>
) : BaseStoreImpl<MagicLinkSucceedState, MagicLinkEvent>(initialState) {

    /**
     * Starts from a state with an empty email and gives navigationStore to the middleware.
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
}
