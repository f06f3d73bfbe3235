/*
 * Sync snapshot for one user; only userId is required, and the other fields default to empty or
 * null.
 */
package app.sync4

import java.util.Date

data class SyncState(
    val userId: String,
    val activeChannelIds: List<String> = emptyList(),
    val lastSyncedAt: Date? = null,
    val rawLastSyncedAt: String? = null,
    val markedAllReadAt: Date? = null,
)
