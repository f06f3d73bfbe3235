package journey.home

import app.event3.AppAction
import app.store3.LoadState
import journeys.HomeTab

/**
 * The journeys home's commands: the screen's start and first action, the tab row and its selection,
 * refresh, reset and the up navigation.
 */
sealed class JourneyHomeCommand : AppAction {
    object Start : JourneyHomeCommand()
    object Action : JourneyHomeCommand()
    object Refresh : JourneyHomeCommand()
    object Reset : JourneyHomeCommand()
    object NavigateBack : JourneyHomeCommand()

    /** The tabs offered: JOURNEYS always, ASSIGNMENTS once the assignments have loaded or failed. */
    data class ShowTabs(val tabs: List<HomeTab>) : JourneyHomeCommand()

    data class SelectTab(val tab: HomeTab) : JourneyHomeCommand()

    /** The journeys list's load state, as the list reports it; the selected tab stays. */
    data class SetSelection(val value: LoadState) : JourneyHomeCommand()
}
