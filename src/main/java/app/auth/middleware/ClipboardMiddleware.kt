package app.auth.middleware

import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import clipboard.ClipboardUseCase

class ClipboardMiddleware(private val clipboardUseCase: ClipboardUseCase) : Middleware {

    override fun invoke(action: LoginAction, store: Store, next: Next) {

        // Copy clicks are handled here and never passed to next, so later middleware and the
        // reducer never see them.
        when (action) {
            is LoginAction.OnCopyClicked -> clipboardUseCase.copy(action.textToCopy, action.textToCopy)
            else -> next(action)
        }
    }
}
