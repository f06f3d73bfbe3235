/*
 * A middleware in the profile chain that handles copy requests itself. Every other action passes
 * through unchanged, so its position in the chain only matters for RequestCopyData.
 */
package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.CopyFailed
import app.userprofile.details.CopySucceeded
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.clipboard.ClipboardUseCase
import logging.Logger

/**
 * Turns a long-pressed field (UserAction.RequestCopyData) into a clipboard write and passes on CopySucceeded or CopyFailed
 * instead of the request.
 */
class CopyProfileMiddleware(
    private val useCase: ClipboardUseCase,
    private val languageProvider: LanguageProvider
) : Middleware<ProfileAction> {
    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        if (action is UserAction.RequestCopyData) {
            // The value to copy depends on the language provider. A null result means the field
            // has nothing that can be copied.
            val dataToCopy = action.data.contactIdFor(languageProvider)

            if (dataToCopy != null) {
                useCase.copy(dataToCopy, "copiedProfileData")
                // The request is replaced rather than forwarded, so downstream middleware and the
                // reducer see only the outcome.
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
