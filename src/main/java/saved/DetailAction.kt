package saved

import app.store3.Action2

/**
 * Clears the saving state when a screen opens another item (ResetMiddleware, on Init).
 */
sealed class DetailAction : Action2 {
    object Reset : DetailAction()
}
