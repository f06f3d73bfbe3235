package app.owner

import app.model.owner.OwnerContext

/** Keeps the owner context of the signed-in organization and refreshes it from the server. */
interface OwnerRepository {
    suspend fun refresh(): RefreshResult

    suspend fun saveOwner(ownerContext: OwnerContext)

    sealed class RefreshResult {
        object Success : RefreshResult()
        object FailRefresh : RefreshResult()
        object MissingLocalOwner : RefreshResult()
    }
}
