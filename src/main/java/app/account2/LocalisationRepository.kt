/*
 * Caches the organization's region in memory, seeded synchronously from the local data source and
 * then kept current by collecting its flow on the IO dispatcher.
 */
package app.account2

import app.auth.Region
import app.helpers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LocalisationRepository(
    dispatcherProvider: DispatcherProvider,
    private val organizationLocalisationLocalDataSource: OrganizationLocalisationLocalDataSource,
) {
    private val scope = CoroutineScope(dispatcherProvider.io())

    @Volatile
    private var localisation: Region? = organizationLocalisationLocalDataSource.getLocalisation()

    init {
        scope.launch {
            organizationLocalisationLocalDataSource.observeLocalisation().collect(LocalisationFlowCollector())
        }
    }

    fun getLocalisation(): Region {
        // Anything other than CHINA, including null before any value exists, is reported as WORLD.
        return when (localisation) {
            Region.CHINA -> Region.CHINA
            else -> Region.WORLD
        }
    }

    /**
     * Writes through the data source only; the cached value changes only when the observed flow
     * emits.
     */
    fun saveLocalisation(localisation: Region) {
        organizationLocalisationLocalDataSource.saveLocalisation(localisation)
    }

    private inner class LocalisationFlowCollector : FlowCollector<Region?> {
        override suspend fun emit(value: Region?) {
            storeLocalisation(value)
        }

        private fun storeLocalisation(value: Region?) {
            localisation = value
        }
    }
}
