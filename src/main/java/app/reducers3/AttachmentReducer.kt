/*
 * Turns an incoming share event into a SharedData value on HomeState, and clears that value when
 * asked; every other action leaves the state as it is.
 */
package app.reducers3

import android.util.Patterns
import app.core.fn.Reducer
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.share.SharedData
import app.share.SharedDataType

object AttachmentReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceAttachment(state, action)
    }

    private fun reduceAttachment(state: HomeState, action: Action): HomeState {
        if (action is HomeEvent.OnSharedDataReceived) {
            // The MIME type prefix picks the type. A null or unmatched type, such as
            // application/pdf, becomes FILE.
            val type =
                if (action.type?.startsWith("text/") == true) SharedDataType.TEXT
                else if (action.type?.startsWith("image/") == true) SharedDataType.IMAGE
                else if (action.type?.startsWith("video/") == true) SharedDataType.VIDEO
                else SharedDataType.FILE
            // If title, text and streamList are all null, the event is ignored and the state is
            // returned unchanged.
            if (action.title != null || action.text != null || action.streamList != null) {
                // Text counts as a link only when the whole string matches the web URL pattern. It
                // is then stored in link, and text stays null.
                val isLink = action.text?.let { s -> Patterns.WEB_URL.matcher(s).matches() } ?: false
                return state.copy(
                    shareDataReceived = SharedData(
                        type = type,
                        title = action.title,
                        text = if (!isLink) action.text else null,
                        link = if (isLink) action.text else null,
                        streamList = action.streamList,
                    ),
                )
            }
        }
        if (action is HomeEvent.OnSharedDataCleared)
            return state.copy(
                shareDataReceived = null,
            )
        return state
    }
}
