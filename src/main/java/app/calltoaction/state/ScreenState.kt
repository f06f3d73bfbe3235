/*
 * Outcomes of history mapping: render the history UI, open one entry, or finish the screen.
 */
package app.calltoaction.state

import app.resource.ResourceItem

internal sealed class ScreenState {
    data class History(val screenState: CallToActionState) : ScreenState()
    data class OpenEntry(val entry: ResourceItem) : ScreenState()
    data class Finished(val fromUp: Boolean) : ScreenState()
}
