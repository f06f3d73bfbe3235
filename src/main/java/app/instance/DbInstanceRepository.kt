/*
 * Reads and writes domain instances through the database's mobileConfigDao, converting rows with
 * toInstance and toDbInstance. The observing methods turn queries into flows that emit again when
 * the queried table changes, and run on the io dispatcher. getInstances and saveInstances run
 * synchronously on the caller's thread.
 */
package app.instance

import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.data.ContentField
import app.instance2.Instance
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class DbInstanceRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val database: AppDatabase
) : ContentField {

    /**
     * Emits null while no row matches the id, and emits again whenever that row changes.
     */
    override fun observeInstance(instanceId: String): Flow<Instance?> {
        return database.mobileConfigDao
            .selectById(instanceId)
            .asFlow()
            .mapToOneOrNull(dispatcherProvider.io())
            .map { it?.toInstance() }
            .flowOn(dispatcherProvider.io())
    }

    /**
     * One-shot blocking read of every row; it does not observe later changes.
     */
    override fun getInstances(): List<Instance> {
        return database.mobileConfigDao
            .selectAll()
            .executeAsList()
            .map { it.toInstance() }
    }

    override fun observeInstances(): Flow<List<Instance>> {
        return database.mobileConfigDao
            .selectAll()
            .asFlow()
            .mapToList()
            .map { it.map(DbInstance::toInstance) }
            .flowOn(dispatcherProvider.io())
    }

    override fun saveInstances(instances: List<Instance>) {
        // All inserts run in one transaction, so they are applied together, and observers are
        // notified once rather than once per row.
        database.mobileConfigDao.transaction {
            instances.forEach { instance ->
                database.mobileConfigDao.insertInstance(instance.toDbInstance())
            }
        }
    }

    override fun observeInstancesByIds(instanceIds: List<String>): Flow<List<Instance>> {
        return database.mobileConfigDao
            .selectByIds(instanceIds)
            .asFlow()
            .mapToList()
            .map { instances ->
                val dbInstances = instances.associateBy { it.instanceId }

                // Keeps the order of the requested ids and skips ids without a stored instance
                instanceIds.mapNotNull { instanceId ->
                    dbInstances[instanceId]?.toInstance()
                }
            }
            .flowOn(dispatcherProvider.io())
    }
}
