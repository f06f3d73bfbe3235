/*
 * States a card load can report: idle, loaded identity providers, or an error message.
 */
package app.account2

import app.auth.IdentityProvider

sealed class CardResult {
    object Idle : CardResult()
    data class Success(val identityProviderList: List<IdentityProvider>) : CardResult()
    data class Error(val errorMsg: String) : CardResult()
}
