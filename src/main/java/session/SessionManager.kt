package session

import app.account2.OktaCredentialStore
import com.okta.authfoundation.client.OidcClient
import com.okta.authfoundation.credential.Credential

/**
 * The Okta session of the signed-in account: its one credential in [OktaCredentialStore], made on
 * first use, and the client that signs in and out through the browser.
 */
object SessionManager {

    suspend fun awaitCredential(): Credential {
        val dataSource = OktaCredentialStore.requireDataSource()
        return dataSource.listCredentials().firstOrNull() ?: dataSource.createCredential()
    }

    fun webConfiguration(): OidcClient = OktaCredentialStore.requireClient()
}
