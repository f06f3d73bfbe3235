package account

import app.auth.OwnerAccount

/** The owner's account read from the back end, or the error. */
sealed class AccountResult {
    data class Found(val value: OwnerAccount) : AccountResult()

    data class Error(val message: String) : AccountResult()
}
