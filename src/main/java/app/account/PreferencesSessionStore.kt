/*
 * Implements IdentityProviderTypeLocalDataSource by handing clearing, saving and reading the
 * identity provider to OrganizationPreferences, with no state of its own.
 */
package app.account

import app.account2.IdentityProviderTypeLocalDataSource
import app.auth.IdentityProvider
import app.auth.LoginMethod

class PreferencesSessionStore(private val preferences: OrganizationPreferences) : IdentityProviderTypeLocalDataSource {

    override fun clear() = preferences.clearIdentityProvider()

    override fun saveProvider(provider: IdentityProvider) = preferences.saveIdentityProvider(provider)

    override fun getProvider(): LoginMethod? = preferences.identityProviderType
}
