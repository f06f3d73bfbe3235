/*
 * Seeds the selected site from the Init action.
 */
package app.state.reducers5

import app.core.fn.Reducer
import app.video.state.VideoId
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.ViewAction

object ViewNameReducers {

    /**
     * Only a VideoId.ById identifier yields a site id; any other kind sets selectedSiteId to null,
     * clearing an earlier selection.
     */
    private val init =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.Init -> state.copy(selectedSiteId = (action.siteIdentifier as? VideoId.ById)?.id)
                    else -> state
                }
            }

    val reducer = init
}
