package app.account2

import app.auth.IdentityProvider
import app.auth.LoginMethod

/** The identity provider that the user signed in with, as stored on the device. */
interface IdentityProviderTypeLocalDataSource {
    fun clear()

    fun saveProvider(provider: IdentityProvider)

    fun getProvider(): LoginMethod?
}
