/*
 * On InitWebInMobile, stores the action's contentIdentifier in the nested web-in-mobile state and
 * keeps its other fields. Every other action returns the state unchanged.
 */
package app.state7

import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.ContentDetailsWebInMobileAction

object TitleReducer {
    /**
     * Only contentIdentifier is set here, and no title field is written.
     */
    val reducer: (ContentDetailsState, ContentDetailsAction) -> ContentDetailsState =
        { state, action ->
            when (action) {
                is ContentDetailsWebInMobileAction.InitWebInMobile ->
                    state.copy(
                        contentDetailsWebInMobileState =
                            state
                                .contentDetailsWebInMobileState
                                .copy(
                                    contentIdentifier = action.contentIdentifier,
                                ),
                    )
                else -> state
            }
        }
}
