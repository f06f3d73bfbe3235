/*
 * Turns cookie fetch results into the cookieState of the nested web-in-mobile state and returns
 * every other action's state unchanged.
 */
package app.state7

import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.CookieFetchResult
import app.contentdetails2.CookieState
import app.contentdetails2.CookieState.CookieNotLoaded

object ExtraReducers {
    /**
     * For example, Failed with the error "timeout" gives CookieState.Error("timeout"), Succeed
     * stores its cookie as Data, and Loading resets the state to CookieNotLoaded.
     */
    val reducer: (ContentDetailsState, ContentDetailsAction) -> ContentDetailsState =
        { state, action ->
            when (action) {
                is CookieFetchResult -> {
                    // Copies both the outer and the nested state, so every field other than
                    // cookieState carries over unchanged.
                    state.copy(
                        contentDetailsWebInMobileState =
                            state
                                .contentDetailsWebInMobileState
                                .run {
                                    // This when is used as a value, so it has to cover every kind
                                    // of CookieFetchResult.
                                    when (action) {
                                        is CookieFetchResult.Failed -> copy(cookieState = CookieState.Error(errorMessage = action.error))
                                        is CookieFetchResult.Succeed -> copy(cookieState = CookieState.Data(cookie = action.cookie))
                                        // Loading is matched by equality, not type, so it is a
                                        // single object.
                                        CookieFetchResult.Loading -> copy(cookieState = CookieNotLoaded)
                                    }
                                },
                    )
                }
                else -> state
            }
        }
}
