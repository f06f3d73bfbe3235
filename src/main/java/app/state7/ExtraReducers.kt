package app.state7

import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.CookieData
import app.contentdetails2.CookieError
import app.contentdetails2.CookieFetchResult
import app.contentdetails2.CookieNotLoaded

/**
 * Actions other than cookie fetch results return the same state instance.
 */
object ExtraReducers {
    val reducer: (ContentDetailsState, ContentDetailsAction) -> ContentDetailsState =
        { state, action ->
            when (action) {
                is CookieFetchResult -> {
                    // Only cookieState changes; the other fields of the nested state stay as they
                    // were.
                    state.copy(
                        contentDetailsWebInMobileState =
                            state
                                .contentDetailsWebInMobileState
                                .run {
                                    when (action) {
                                        is CookieFetchResult.Error -> copy(cookieState = CookieError(cause = action.error))
                                        is CookieFetchResult.Loaded -> copy(cookieState = CookieData(data = action.cookie))
                                        // NotLoaded is matched by equality, not type, so it is a
                                        // single object.
                                        CookieFetchResult.NotLoaded -> copy(cookieState = CookieNotLoaded)
                                    }
                                },
                    )
                }
                else -> state
            }
        }
}
