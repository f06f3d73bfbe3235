/*
 * Intents for the app contract: initialize with a URL, or acknowledge handled navigation.
 */
package app.contracts

sealed class AppIntent : ContractMarker {
    data class Init(val intentDataUrl: String) : AppIntent()
    data object OnNavigationHandled : AppIntent()
}
