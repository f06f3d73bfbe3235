/*
 * Turns each cookie id emitted by a flow into a login result on the store. A non-null id succeeds
 * directly, while null starts a fresh cookie sync whose outcome is mapped and dispatched.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CookieLoginResult
import app.cookies.CookieResult
import app.cookies.CookieSync
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

class CookieIdCollector(private val cookieUseCase: CookieSync, private val store: ApiFields<Action, *>): FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            store.dispatch(CookieLoginResult.Succeed(value))
        } else {
            val result: CookieResult = cookieUseCase.syncCookies(null)
            // Error and Failure both map to Failed, and only a Success cookie becomes Succeed.
            val loginResult = when (result) {
                is CookieResult.Error ->
                    CookieLoginResult.Failed(result.error)
                is CookieResult.Failure ->
                    CookieLoginResult.Failed(result.error)
                is CookieResult.Success ->
                    CookieLoginResult.Succeed(result.cookie)
            }
            store.dispatch(loginResult)
        }
    }

}
