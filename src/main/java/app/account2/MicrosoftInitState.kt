/*
 * Outcome of setting up the Microsoft single-account client: either the ready application
 * instance, or an Error that carries no details.
 */
package app.account2

import com.microsoft.identity.client.ISingleAccountPublicClientApplication

sealed class MicrosoftInitState {
    data class Initialized(val microsoftSingleApplication: ISingleAccountPublicClientApplication) : MicrosoftInitState()
    data object Error : MicrosoftInitState()
}
