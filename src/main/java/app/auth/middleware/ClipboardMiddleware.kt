/*
 * Handles the copy-click login action by handing its text to the clipboard use case, passed as
 * both arguments. Every other action goes on to next unchanged.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.clipboard.ClipboardUseCase

class ClipboardMiddleware(private val clipboardUseCase: ClipboardUseCase) : Middleware<LoginAction> {

    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {

        // OnCopyClicked is never forwarded, so reducers and later middleware never see it.
        when (action) {
            is LoginAction.OnCopyClicked -> clipboardUseCase.copy(action.textToCopy, action.textToCopy)
            else -> next(action)
        }
    }
}
