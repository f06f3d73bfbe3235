package app.auth.middleware

import app.auth2.LoginAction
import app.store3.ApiFields
import app.store3.Store

/**
 * The store that BaseStoreImpl hands each middleware is the store itself, so a middleware sends a
 * new action through the whole chain with store.dispatch.
 */
@Suppress("UNCHECKED_CAST")
internal fun ApiFields<LoginAction, *>.dispatch(action: LoginAction) =
    (this as Store<*, LoginAction>).dispatch(action)
