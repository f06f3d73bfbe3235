/*
 * UI navigation states: nothing pending, or open one alert's Content.
 */
package app.alerts

import app.content12.Content

sealed class NavigationUiState {
    data object Idle : NavigationUiState()
    data class OpenAlert(val alert: Content): NavigationUiState()
}
