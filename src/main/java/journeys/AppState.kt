package journeys

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.LoadState
import app.store3.UiState

/**
 * The journeys home's state: whether the screen is shown or finished, its tabs with the one selected,
 * and the load states that the two lists report. The owner's state is kept current by the shared
 * owner reducer.
 */
data class AppState(
    override val ownerState: AuthState? = null,
    val status: Status = Status.Active,
    val journeySelection: JourneySelection = JourneySelection(),
    val journeysLoadState: LoadState = LoadState.NotInitializedState,
    val assignmentsLoadState: LoadState = LoadState.NotInitializedState,
) : UiState, OwnerStateUpdater {

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return this.copy(ownerState = ownerState)
    }
}
