package journeys

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.UiState

/**
 * The journeys home's state: whether the screen is shown or finished, and its tabs with the one
 * selected. The owner's state is kept current by the shared owner reducer.
 */
data class AppState(
    override val ownerState: AuthState? = null,
    val status: Status = Status.Active,
    val journeySelection: JourneySelection = JourneySelection(),
) : UiState, OwnerStateUpdater {

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return this.copy(ownerState = ownerState)
    }
}
