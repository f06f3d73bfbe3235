package app.account

import androidx.lifecycle.LiveData
import app.account2.OwnerLocalDataSource
import app.helpers.DispatcherProvider
import app.account.Owner as DbOwner
import app.auth.Owner
import app.db.mapNextOnScheduler
import app.db.toLiveData
import app.owner.OwnerDatabase
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import kotlinx.coroutines.Dispatchers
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

    override fun observeOwner(): Flow<Owner?> {
        // mapToOneOrNull emits null while the table is empty, and map passes that on as a null
        // Owner; the query emits again on every change to the table.
        return ownerDatabase.getOwner().selectAll().asFlow().mapToOneOrNull(dispatcherProvider.default())
            .map { it?.toOwner() }
            .flowOn(dispatcherProvider.default())
    }

    fun observeOwnerEntity(): LiveData<Owner?> = ownerDatabase.getOwner().selectAll()
        .toLiveData()
        .mapNextOnScheduler(taskScheduler) { it.toOwner() }

    override fun clear() {
        ownerDatabase.getOwner().clear()
    }

    /**
     * runBlocking holds the calling thread until the query on the IO dispatcher returns, so a call
     * from the main thread waits on disk.
     */
    override fun getOwner(): Owner? = runBlocking(Dispatchers.IO) {
        ownerDatabase.getOwner().selectAll().executeAsOneOrNull()?.toOwner()
    }

    /**
     * Emits the owner's organization id, or null, and drops repeated values, so collectors react
     * only when the id changes and not on other edits to the owner.
     */
    fun observeOwnerNameDistinct(): Flow<String?> {
        return observeOwner()
            .map { it?.organizationInfo?.id }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())
    }

    override fun saveOwner(owner: Owner) {
        // Clear and insert run in one transaction, so both steps commit together.
        ownerDatabase.getOwner().transaction {
            replaceOwner(owner)
        }
    }

    private fun replaceOwner(owner: Owner) {
        ownerDatabase.getOwner().clear()
        ownerDatabase.getOwner().insert(owner.toDbEntity())
    }

    private fun DbOwner.toOwner(): Owner = this.toDomain()
}
