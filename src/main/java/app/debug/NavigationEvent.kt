/*
 * Sealed navigation events: open an item, stopped, or finished carrying fromUp.
 */
package app.debug

sealed class NavigationEvent {

    data class OpenItem(val item: LegalDocType) : NavigationEvent()

    object Stopped : NavigationEvent()

    data class Finished(val fromUp: Boolean) : NavigationEvent()
}
