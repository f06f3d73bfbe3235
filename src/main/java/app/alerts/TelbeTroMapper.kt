/*
 * Maps store state to the alert screen's UI state. Each list item's click dispatches an
 * alert-click action back into the same store, and the store's navigation state is mapped
 * separately and embedded in the Data result.
 */
package app.alerts

import alertitems.toAlertUiItems
import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import alerts.NavigationState
import app.content12.Content
import app.store3.SimpleLoadingState
import app.store3.Store

private fun openAlert(store: Store<TelbeTroState, AlertStoreAction>, alert: Content) {
    store.dispatch(AlertAction.OnAlertClicked(alert))
}

/**
 * A non-null alertList takes priority over loadingState, so a loaded list with an Error load still
 * renders Data. This mapper never returns TelbeTroUiState.Idle.
 */
fun toUiState(store: Store<TelbeTroState, AlertStoreAction>, telbeTroState: TelbeTroState): TelbeTroUiState = when {
    telbeTroState.alertList != null -> {
        TelbeTroUiState.Data(
            navigationState = toNavigationUiState(telbeTroState.navigationState),
            alerts = telbeTroState.alertList.toAlertUiItems { alert ->
                openAlert(store, alert)
            }
        )
    }

    else -> when (telbeTroState.loadingState) {
        is SimpleLoadingState.Error -> TelbeTroUiState.Error
        // With no list yet, Idle shows as Loading too.
        SimpleLoadingState.Idle -> TelbeTroUiState.Loading
        SimpleLoadingState.Loading -> TelbeTroUiState.Loading
    }
}


/**
 * Clicked carries its Content into OpenAlert unchanged.
 */
fun toNavigationUiState(navigationState: NavigationState) =
    when (navigationState) {
        NavigationState.Idle -> NavigationUiState.Idle
        is NavigationState.Clicked -> NavigationUiState.OpenAlert(
            navigationState.alert
        )
    }
