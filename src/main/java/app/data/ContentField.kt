package app.data

import app.instance2.Instance
import kotlinx.coroutines.flow.Flow

/**
 * The instances stored on the device (the instance local data source): DbInstanceRepository keeps
 * them in the database, the URL providers and the content repositories read them.
 */
interface ContentField {

    /** Emits null while no instance has this id. */
    fun observeInstance(instanceId: String): Flow<Instance?>

    fun getInstances(): List<Instance>

    fun observeInstances(): Flow<List<Instance>>

    fun saveInstances(instances: List<Instance>)

    /** The stored instances among these ids, in the order of the ids. */
    fun observeInstancesByIds(instanceIds: List<String>): Flow<List<Instance>>
}
