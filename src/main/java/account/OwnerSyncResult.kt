package account

import app.auth.AdminPermissions

/** The owner's admin permissions in the organisation read from the back end, or the error. */
sealed class OwnerSyncResult {
    data class Synced(val value: AdminPermissions) : OwnerSyncResult()

    data class Error(val message: String) : OwnerSyncResult()
}
