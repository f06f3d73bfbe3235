package app.logging

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import logging.Logger

/**
 * Logs each action that passes the store's middlewares, then hands it on unchanged.
 */
class LoggingMiddleware<A : Action> : Middleware<A> {

    override fun invoke(action: A, store: ApiFields<A, *>, next: Next<Action>) {
        Logger.d("Action: $action")
        next(action)
    }
}
