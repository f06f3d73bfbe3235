package account

import app.auth.AdminPermissions
import app.util3.ErrorMessage

/** The owner's sign-in into an organisation: the owner's admin permissions there, or the error. */
sealed class LoginOwnerResult {
    data class ErrorsReset(val value: AdminPermissions) : LoginOwnerResult()

    data class BlocksUserAdapter(val error: ErrorMessage) : LoginOwnerResult()
}
