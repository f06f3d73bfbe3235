/*
 * Result of an account call: an error message, or the user with its owner account.
 */
package app.account2

import app.auth.OwnerAccount
import app.customer.User2

sealed class UserAccountResult {
    data class Error(
        val errorMsg: String
    ) : UserAccountResult()

    data class Success(
        val user: User2,
        val ownerAccount: OwnerAccount
    ) : UserAccountResult()
}
