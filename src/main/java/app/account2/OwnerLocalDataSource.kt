package app.account2

import app.auth.Owner
import kotlinx.coroutines.flow.Flow

/** The signed-in owner, its account and organisation, as stored on the device. */
interface OwnerLocalDataSource {
    fun getOwner(): Owner?

    fun observeOwner(): Flow<Owner?>

    fun saveOwner(owner: Owner)

    fun clear()
}
