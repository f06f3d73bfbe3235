package saveditem

import app.store3.Action2

/**
 * The shared action that saves or unsaves the item a screen shows (RegistrationStatusMiddleware):
 * a saved item is deleted by its id unless [Fetch.byType] asks to save it by the shown id.
 */
sealed class FetchRegistrationStatusAction : Action2 {
    data class Fetch(val byType: Boolean) : FetchRegistrationStatusAction()
}
