/*
 * Closed set of endings: finished, open a saved item, or dismiss.
 */
package feedback

import app.resource.ResourceItem

sealed class Completion {
    data class Finished(val fromUp: Boolean) : Completion()
    data class OpenSavedItem(val entry: ResourceItem) : Completion()
    object Dismiss : Completion()
}
