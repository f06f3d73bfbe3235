/*
 * Chooses between two LoginClient instances by organization region: CHINA returns
 * loginClientChina, while WORLD or no region returns loginClient. The region is read synchronously
 * at construction so get has a value before the flow emits, then kept current by collecting
 * observeLocalisation on an IO scope.
 */
package app.api

import app.account2.OrganizationLocalisationLocalDataSource
import app.auth.Region
import app.helpers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginClientSelector(
    dispatcherProvider: DispatcherProvider,
    private val organizationLocalisationLocalDataSource: OrganizationLocalisationLocalDataSource,
    private val loginClient: LoginClient,
    private val loginClientChina: LoginClient,
) : LoginClientProvider {

    /**
     * Volatile because the collector writes it on an IO thread while get may be called from any
     * thread.
     */
    @Volatile
    private var region: Region? = organizationLocalisationLocalDataSource.getLocalisation()

    private val scope = CoroutineScope(dispatcherProvider.io())

    init {
        scope.launch {
            organizationLocalisationLocalDataSource.observeLocalisation().collect { region ->
                this@LoginClientSelector.region = region
            }
        }
    }

    override fun get(): LoginClient = when (region) {
        Region.CHINA -> loginClientChina
        Region.WORLD, null -> loginClient
    }
}
