package saved

import app.resource.ResourceItem
import app.store3.Action2

/**
 * The saved item of the shown item as it was loaded, or null when it is not saved.
 */
data class SelectAction(val selection: ResourceItem?) : Action2
