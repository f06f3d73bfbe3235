package homepagereducer

import app.core.fn.Reducer
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.refresh.ShortcutsSectionState

/**
 * The section's Init reducer: the section, its directory and its analytics screen are those that
 * Init carries.
 */
internal object HomepageReducerFactory {
    fun getReducer(): Reducer<ShortcutsSectionState, RefreshAction> = { state, action ->
        if (action is SectionEvent.Init) {
            state.copy(sectionId = action.sectionId, directoryId = action.directoryId, analyticsData = action.analyticsData)
        } else {
            state
        }
    }
}
