package app.scope

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope

/**
 * Shared middleware of a store that runs its work on the given scope; shared actions pass on.
 */
class ScopeMiddleware(
    private val scope: CoroutineScope,
) : Middleware<Action2> {
    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        next(action)
    }
}
