/*
 * Builds the two cookie data sources: a local one kept in organization preferences through
 * CookieStorage, and a remote one backed by RemoteCookieSource. Neither method caches anything, so
 * each call returns a new instance.
 */
package settings

import app.account.OrganizationPreferences
import app.account2.HostProvider
import app.api.LoginClientProvider
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.cookies.CookieLocalDataSource
import app.cookies.CookieRemoteDataSource
import app.session.cookies.CookieStorage
import app.session.cookies.RemoteCookieSource

class SettingsModule {

    fun providePreferenceStore(preferences: OrganizationPreferences): CookieLocalDataSource =
        CookieStorage(preferences)

    /**
     * The parameters are passed through unchanged by name to RemoteCookieSource.
     */
    fun provideRemoteDataSource(
        dispatchers: DispatcherProvider,
        apiClientProvider: LoginClientProvider,
        monitor: LogManager,
        hostProvider: HostProvider
    ): CookieRemoteDataSource = RemoteCookieSource(
        dispatchers = dispatchers,
        apiClientProvider = apiClientProvider,
        monitor = monitor,
        hostProvider = hostProvider
    )
}
