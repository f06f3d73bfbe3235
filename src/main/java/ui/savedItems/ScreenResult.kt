/*
 * Mapper outcomes: open a saved entry, finish with fromUp, or show a ScreenState.
 */
package ui.savedItems

import app.resource.ResourceItem

sealed class ScreenResult {
    data class OpenEntry(val entry: ResourceItem) : ScreenResult()
    data class Finished(val fromUp: Boolean) : ScreenResult()
    data class SavedItems(val screenState: ScreenState) : ScreenResult()
}
