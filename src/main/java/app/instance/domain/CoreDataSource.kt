package app.instance.domain

import app.instance2.Instance

/** The instances as the server holds them (the instance remote data source); InstanceSyncer syncs them. */
interface CoreDataSource {
    fun syncInstances(): SyncOutcome<List<Instance>>
}
