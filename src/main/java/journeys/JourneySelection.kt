package journeys

import app.store3.LoadState

/**
 * The journeys home's tabs as offered (JOURNEYS always) and the one the user selected, if any, with
 * the journeys list's load state as a selection command set it.
 */
data class JourneySelection(
    val tabs: List<HomeTab> = listOf(HomeTab.JOURNEYS),
    val selected: HomeTab? = null,
    val journey: LoadState = LoadState.NotInitializedState,
) {
    fun withJourney(journey: LoadState, selected: HomeTab?): JourneySelection =
        copy(journey = journey, selected = selected)
}
