/*
 * Keeps the CredentialRegistry set up for the most recently supplied Okta configuration.
 * initialize does two steps. First it sets the shared preferences cache on AuthDefaults once per
 * process. Then it rebuilds the registry whenever the configuration is not equal to the last one
 * applied. Both steps use double-checked locking on this object, and the volatile fields let other
 * threads see the updates.
 */
package app.account2

import android.content.Context
import app.auth.IdentityProvider
import app.prefs.ClientConfig
import app.prefs.SharedPreferencesCache
import credentials.CredentialRegistry
import datasource.CredentialStore
import defaults.AuthDefaults
import http.Url
import logging.Logger

/**
 * Initializer used to initialize the [CredentialRegistry] with the information needed from
 * the [IdentityProvider.OktaConfiguration] information.
 */
object OktaSessionInitializer {

    @Volatile
    private var initialized = false
    @Volatile
    private var lastConfiguration: IdentityProvider.OktaConfiguration? = null

    private fun initializeOktaClient(context: Context, oktaConfiguration: IdentityProvider.OktaConfiguration) {
        with(CredentialRegistry) {
            // The registry is reset before it is initialized again, so nothing from the previous
            // configuration carries over.
            reset()
            val config = ClientConfig(oktaConfiguration.clientId, "openid email profile offline_access")
            val oktaClient = com.okta.authfoundation.client.j_2.e.a(config, Url.parse(oktaConfiguration.discoveryUrl))
            initialize(CredentialStore.create(oktaClient, context))
            Logger.info("Okta OIDC Settings initialized $oktaConfiguration")
        }
    }

    /**
     * This reports only that the cache step has run, not that any registry configuration has been
     * applied.
     */
    fun isInitialized() = initialized

    /**
     * Sets up the shared cache once, then initializes the [CredentialRegistry]
     * whenever the given [oktaConfiguration] differs from the last one used.
     */
    fun initialize(context: Context, oktaConfiguration: IdentityProvider.OktaConfiguration) {

        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    AuthDefaults.cache = SharedPreferencesCache.create(context)
                    initialized = true
                }
            }
        }

        // The comparison uses equals, so passing the same configuration again skips the rebuild.
        if (oktaConfiguration != lastConfiguration) {
            synchronized(this) {
                if (oktaConfiguration != lastConfiguration) {
                    initializeOktaClient(context, oktaConfiguration)
                    // This is recorded only after initializeOktaClient returns, so if setup
                    // throws, the next call tries again.
                    lastConfiguration = oktaConfiguration
                }
            }
        }

    }
}
