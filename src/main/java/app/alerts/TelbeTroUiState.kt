/*
 * UI states for the alert screen. Data pairs mapped navigation with item rows, and Error carries a
 * generic resource-based message.
 */
package app.alerts

import app.di3.ResourceIds
import app.text.ResourceOrString
import app.ui.error.UiGeneric

sealed class TelbeTroUiState {

    data object Idle : TelbeTroUiState()
    data object Loading : TelbeTroUiState()
    data class Data(
        val navigationState: NavigationUiState,
        val alerts: List<AlertUiItem>
    ) : TelbeTroUiState()

    /**
     * As an object, Error builds errorMessage once and shares it.
     */
    data object Error : TelbeTroUiState() {
        val errorMessage =
            UiGeneric(title = ResourceOrString.ofResource(ResourceIds.alertsError))
    }
}
