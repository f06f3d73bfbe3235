package app.account

import androidx.lifecycle.LiveData
import app.account2.OwnerLocalDataSource
import app.helpers.DispatcherProvider
import app.livedata.asLiveData
import app.livedata.mapNextOnScheduler
import app.model.Owner
import app.owner.OwnerDatabase
import app.scheduler.TaskScheduler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

internal class OwnerRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val ownerDatabase: OwnerDatabase,
    private val taskScheduler: TaskScheduler,
) : OwnerLocalDataSource {

    override fun observeOwnerName(): Flow<Owner?> {
        return et0.a_2.c(et0.a_2.e(ownerDatabase.owner.getFlow()), dispatcherProvider.default)
            .map { it?.toOwner() }
            .flowOn(dispatcherProvider.default)
    }

    /**
     * Row mapping runs on the task scheduler rather than on the LiveData delivery thread.
     */
    override fun observeOwnerEntity(): LiveData<Owner?> = ownerDatabase.owner.getFlow()
        .asLiveData()
        .mapNextOnScheduler(taskScheduler) { it.toOwner() }

    override fun clearOwnerDatabase() {
        ownerDatabase.owner.deleteAll()
    }

    /**
     * Blocks the calling thread until the query returns; returns null when no owner row is stored.
     */
    override fun getCurrentOwner(): Owner? = runBlocking(b81.b1_2.b()) {
        ownerDatabase.owner.getFlow().executeAsOneOrNull()?.toOwner()
    }

    /**
     * Emits only when the organization id changes, so name or other field updates alone do not
     * re-emit.
     */
    override fun observeOwnerNameDistinct(): Flow<String?> {
        return observeOwnerName()
            .map { it?.organizationInfo?.id }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default)
    }

    /**
     * Wraps the replace in one transaction, so observers never see the gap between delete and
     * insert.
     */
    override fun saveOwner(owner: Owner) {
        ownerDatabase.owner.transaction {
            replaceOwner(owner)
        }
    }

    /**
     * Deletes before inserting, so at most one owner row exists afterwards; run it only inside a
     * transaction, or a failed insert leaves the table empty.
     */
    private fun replaceOwner(owner: Owner) {
        ownerDatabase.owner.deleteAll()
        ownerDatabase.owner.insert(owner.toDbEntity())
    }

    private fun DbOwner.toOwner(): Owner = this.toDomain()
}
