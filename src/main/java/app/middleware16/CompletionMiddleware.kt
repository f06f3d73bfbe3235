/*
 * After passing each home intent down the chain, dispatches the shared clear action only when that
 * intent is Init.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.store3.Action
import app.store3.ApiFields

class CompletionMiddleware : Middleware<HomeIntent> {

    override fun invoke(action: HomeIntent, store: ApiFields<HomeIntent, *>, next: Next<Action>) {
        next(action)

        if (action is HomeAction.Init)
            store.dispatchShared(ClearAction.INSTANCE)

    }

}
