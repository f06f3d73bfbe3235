package alerts

import app.util3.ErrorMessage

/** The alert sync's progress, which the section's loading state follows. */
sealed class LoadStateAction : AlertStoreAction {
    data object Started : LoadStateAction()

    data object Reset : LoadStateAction()

    data class Failed(val errorMessage: ErrorMessage) : LoadStateAction()
}
