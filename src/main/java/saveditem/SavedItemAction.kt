package saveditem

import app.store3.Action2

/**
 * The shared action that names the item a screen shows, by its id: the saved-item middlewares
 * (app.registration.middleware) refresh it from the server and observe it on the device.
 */
data class SavedItemAction(val id: String) : Action2 {

    /**
     * The item's new saved flag, as the post details' TrackingMiddleware reads it to log a save
     * or an unsave.
     */
    data class SetSaved(val isSaved: Boolean) : Action2
}
