/*
 * Builds a one-line debug string for SyncState that shows the channel count instead of the ids.
 */
package app.sync4

fun SyncState.describe(): String {
    return "SyncState(userId='$userId', activeChannelIds.size=${activeChannelIds.size}, lastSyncedAt=$lastSyncedAt, rawLastSyncedAt=$rawLastSyncedAt, markedAllReadAt=$markedAllReadAt)"
}
