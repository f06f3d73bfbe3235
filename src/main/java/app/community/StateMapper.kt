/*
 * Turns a response outcome into filter UI state: success maps the community using the account
 * provider, and errors carry their message into Failure.
 */
package app.community

import app.community.mapping.toCommunity
import app.customer.AccountProvider
import app.feed2.ResponseOutcome

fun ResponseOutcome.map(ap: AccountProvider?): FilterUiState {
    return when (this) {
        is ResponseOutcome.Success -> FilterUiState.Success(
            response.community.toCommunity(ap)
        )
        is ResponseOutcome.Error -> FilterUiState.Failure(errorMsg)
    }
}
