package app.registration.events

import app.registration.menu.MenuRegistrationEventState
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * A screen state that registers the user to events: the registration menu, and the loading state
 * of each registration by event id, which the shared registration reducers keep.
 */
interface EventRegisterStateUpdater : UiState {
    val menuRegistrationEventState: MenuRegistrationEventState
    val eventRegisterStates: Map<String, SimpleLoadingState>

    fun withEventRegisterStates(eventRegisterStates: Map<String, SimpleLoadingState>): EventRegisterStateUpdater

    fun withMenuRegistrationEventState(menuRegistrationEventState: MenuRegistrationEventState): EventRegisterStateUpdater
}
