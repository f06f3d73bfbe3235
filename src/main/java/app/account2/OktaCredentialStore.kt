/*
 * Holds one OIDC client and its credential data source, which initialize builds together from the
 * provider's client id and discovery URL. Callers must call initialize before requireClient or
 * requireDataSource, because both throw IllegalStateException until then. isInitialized checks
 * only the data source.
 */
package app.account2

import android.content.Context
import app.auth.IdentityProvider
import com.okta.authfoundation.client.OidcClient
import com.okta.authfoundation.client.OidcConfiguration
import com.okta.authfoundation.credential.CredentialDataSource
import com.okta.authfoundation.credential.CredentialDataSource.Companion.createCredentialDataSource
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The Okta client of the organisation's identity provider and the store of its credentials, set
 * up from the provider's configuration before a sign-in or sign-out.
 */
object OktaCredentialStore {

    private var client: OidcClient? = null
    private var dataSource: CredentialDataSource? = null

    fun initialize(context: Context, config: IdentityProvider.OktaConfiguration) {
        // toHttpUrl throws IllegalArgumentException for a malformed discovery URL, before either
        // field is set. A later call to initialize replaces both the client and the data source,
        // and the data source is built with the application context rather than the caller's
        // context.
        val client = OidcClient.createFromDiscoveryUrl(
            OidcConfiguration(config.clientId, "openid email profile offline_access"),
            config.discoveryUrl.toHttpUrl(),
        )
        this.client = client
        dataSource = client.createCredentialDataSource(context.applicationContext)
    }

    fun isInitialized(): Boolean = dataSource != null

    internal fun requireDataSource(): CredentialDataSource =
        checkNotNull(dataSource) { "The Okta credential store is not initialized" }

    internal fun requireClient(): OidcClient =
        checkNotNull(client) { "The Okta credential store is not initialized" }
}
