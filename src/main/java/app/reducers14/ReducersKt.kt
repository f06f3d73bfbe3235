/*
 * Two reducers update registration state on any UiState that implements EventRegisterStateUpdater,
 * and return every other state unchanged. membershipReducer sets the menu registration state from
 * RegistrationEvent actions. subscriptionReducer keeps a loading state for each event, driven by
 * EventRegisterAction results, and removes an event's entry once an OnErrorHandled action for it
 * arrives.
 */
package app.reducers14

import app.core.fn.Reducer
import app.registration.events.EventRegisterAction
import app.registration.events.EventRegisterStateUpdater
import app.registration.events.RegistrationEvent
import app.registration.menu.MenuRegistrationEventState
import app.store3.Action2
import app.store3.ResultState
import app.store3.SimpleLoadingState
import app.store3.UiState

val subscriptionReducer: Reducer<UiState, Action2> = { state, action -> reduceSubscription(state, action) }

val membershipReducer: Reducer<UiState, Action2> = { state, action -> reduceMembership(state, action) }

private fun reduceMembership(state: UiState, action: Action2): UiState {
    var nextState = state
    if (nextState is EventRegisterStateUpdater) {
        if (action is RegistrationEvent.Idle) {
            // Idle clears any pending menu request.
            nextState = nextState.withMenuRegistrationEventState(MenuRegistrationEventState.Idle)
        } else if (action is RegistrationEvent.RequestMenuRegisterEvent) {
            // Keeps the status, event id and spots left of the requested registration.
            nextState = nextState.withMenuRegistrationEventState(
                MenuRegistrationEventState.RequestedEvent(
                    action.actualRegistrationStatus,
                    action.eventIdentifier,
                    action.spotsLeft
                )
            )
        }
    }
    return nextState
}
private fun reduceSubscription(state: UiState, action: Action2): UiState {
    var nextState = state
    if (nextState is EventRegisterStateUpdater) {
        if (action is EventRegisterAction) {
            // Map plus replaces the value of a key already present, so {e1: Idle} plus e1 to
            // Loading gives {e1: Loading} and leaves other entries alone; a ResultState not
            // matched below leaves the state unchanged.
            when (action.action) {
                is ResultState.Unstarted -> {
                    // Unstarted marks the event Loading and also resets the menu state to Idle.
                    nextState = (nextState as EventRegisterStateUpdater)
                        .withEventRegisterStates(
                            (nextState as EventRegisterStateUpdater).eventRegisterStates +
                                mapOf(
                                    action.eventId to SimpleLoadingState.Loading
                                )
                        )
                        .withMenuRegistrationEventState(MenuRegistrationEventState.Idle)
                }
                is ResultState.Pending -> {
                    // Pending maps the event to Idle.
                    nextState = (nextState as EventRegisterStateUpdater)
                        .withEventRegisterStates(
                            (nextState as EventRegisterStateUpdater).eventRegisterStates +
                                mapOf(
                                    action.eventId to SimpleLoadingState.Idle
                                )
                        )
                }
                is ResultState.Failed -> {
                    // The failure's error is kept in the event's Error entry until an
                    // OnErrorHandled action with the same id removes it.
                    val errorMessage = (action.action as ResultState.Failed).error
                    nextState = (nextState as EventRegisterStateUpdater)
                        .withEventRegisterStates(
                            (nextState as EventRegisterStateUpdater).eventRegisterStates +
                                mapOf(
                                    action.eventId to SimpleLoadingState.Error(
                                        errorMessage
                                    )
                                )
                        )
                }
            }
        } else if (action is RegistrationEvent.OnErrorHandled) {
            // Copied to a mutable map so the entry can be removed; an unknown id leaves the
            // entries as they were, but the state is still rebuilt through
            // withEventRegisterStates.
            val eventStates = (nextState as EventRegisterStateUpdater).eventRegisterStates.toMutableMap()
            if (eventStates.containsKey(action.id)) {
                eventStates.remove(action.id)
            }
            nextState = (nextState as EventRegisterStateUpdater)
                .withEventRegisterStates(
                    eventStates.toMap()
                )
        }
    }
    return nextState
}
