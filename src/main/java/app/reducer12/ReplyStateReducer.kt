/*
 * Copies the screen title from an Init event into the homepage state; any other intent returns the
 * state as it is.
 */
package app.reducer12

import app.core.fn.Reducer
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.HomepageState

public object ReplyStateReducer {

    public val replyReducer: Reducer<HomepageState, HomepageIntent> = { state, data ->
        reduceReply(state, data)
    }

    private fun reduceReply(state: HomepageState, data: HomepageIntent): HomepageState {
        return if (data !is HomepageEvent.Init) state else {
            // Only screenTitle changes; all other fields keep their values.
            state.copy(
                screenTitle = data.screenTitle,
            )
        }
    }

}
