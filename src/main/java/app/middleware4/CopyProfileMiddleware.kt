package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider
import app.store3.Store
import app.userprofile.details.CopyFailed
import app.userprofile.details.CopySucceeded
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import clipboard.CopyUseCase
import logging.Logger

/**
 * Turns a CopyProfile request into a clipboard write and passes on CopySucceeded or CopyFailed
 * instead of the request.
 */
class CopyProfileMiddleware(
    private val useCase: CopyUseCase,
    private val languageProvider: LanguageProvider
) : Middleware {
    override fun invoke(action: ProfileAction, store: Store, next: Next) {
        if (action is UserAction.CopyProfile) {
            val dataToCopy = action.profile.toClipboardText(languageProvider)

            // A profile with no clipboard text copies nothing and is logged and reported as
            // CopyFailed.
            if (dataToCopy != null) {
                useCase.copy(dataToCopy, "copiedProfileData")
                next(CopySucceeded)
            } else {
                Logger.forest.log("Error: no data to copy")
                next(CopyFailed)
            }
        } else {
            next(action)
        }
    }
}
