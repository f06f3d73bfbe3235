/*
 * Reads and writes one organization's stored configuration through the app database DAO.
 * `observeConfiguration` takes the DAO's entity flow for an organization and passes it through
 * `mapConfig` and `onDispatcher` on the IO dispatcher. It then wraps the result in
 * `OrganizationConfigFlow`, which converts each entity to the domain type. `flowOn` keeps the
 * upstream work and that conversion on IO. `saveConfiguration` converts with `toEntity` and writes
 * straight to the DAO on the caller's thread.
 */
package app.deeplink

import app.database4.AppDatabase
import app.deeplink.contract.OrganizationConfigSource
import app.deeplink.entity.ConfigurationEntity
import app.deeplink.mapper.toDomain
import app.deeplink.mapper.toEntity
import app.flow.mapConfig
import app.flow.onDispatcher
import app.helpers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import linkconfig.DeepLinkConfiguration as OrganizationConfiguration

class OrganizationConfigRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val database: AppDatabase,
) : OrganizationConfigSource {

    override fun observeConfiguration(organizationId: String): Flow<OrganizationConfiguration?> {
        val entityFlow = database.getStatusDao().observeByOrganization(
            organizationId,
        )

        return entityFlow
            .mapConfig()
            .onDispatcher(
                dispatcherProvider.io(),
            )
            .let { flow -> OrganizationConfigFlow(flow).flowOn(dispatcherProvider.io()) }
    }

    /**
     * insertOrReplace overwrites any stored row with the same key, and there is no dispatcher
     * switch here, so the caller picks the thread.
     */
    override fun saveConfiguration(configuration: OrganizationConfiguration) {
        database.getStatusDao().insertOrReplace(configuration.toEntity())
    }

    private class OrganizationConfigFlow(
        private val upstream: Flow<ConfigurationEntity?>,
    ) : Flow<OrganizationConfiguration?> {

        /**
         * Each collection subscribes to upstream anew with its own mapping collector; no entities
         * are shared between collectors.
         */
        override suspend fun collect(collector: FlowCollector<OrganizationConfiguration?>) {
            upstream.collect(
                FlowMappingCollector(collector),
            )
        }

        private class FlowMappingCollector(
            private val collector: FlowCollector<OrganizationConfiguration?>,
        ) : FlowCollector<ConfigurationEntity?> {

            /**
             * A null entity, such as no stored row for the organization, is passed on as null
             * rather than skipped.
             */
            override suspend fun emit(value: ConfigurationEntity?) {
                collector.emit(
                    value?.toDomain(),
                )
            }
        }
    }
}
