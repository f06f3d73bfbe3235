/*
 * UI state for content details, holding only the web-in-mobile display state.
 */
package app.contentdetails2

import app.store3.UiState

data class ContentDetailsState(
    val contentDetailsWebInMobileState: ContentDetailsWebInMobileState
) : UiState
