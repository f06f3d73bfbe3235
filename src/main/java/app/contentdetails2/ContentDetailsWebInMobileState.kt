/*
 * Holds one content identifier with its local load, remote load and cookie states as a single UI
 * state.
 */
package app.contentdetails2

import app.content5.ContentIdentifier
import app.store3.UiState

data class ContentDetailsWebInMobileState(
    val contentIdentifier: ContentIdentifier?,
    val contentLoadingLocalDataState: ContentLoadingState,
    val contentLoadingRemoteDataState: ContentLoadingState,
    val cookieState: CookieState,
) : UiState
