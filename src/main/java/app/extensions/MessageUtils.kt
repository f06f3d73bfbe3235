package app.extensions

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.SyncStatus
import java.util.Date

/**
 * The quoted reply is rewritten recursively, so a message and the message it replies to share the
 * new cid.
 */
fun Message.withCid(newCid: String): Message {
    return copy(cid = newCid, replyTo = replyTo?.withCid(newCid))
}

/**
 * The fallback order is server createdAt, then createdLocallyAt, then the given default.
 */
fun Message.getCreatedAtOrDefault(default: Date): Date {
    return getEffectiveCreatedAt() ?: default
}

/**
 * Tries to grab the createdAt date or if null, uses the createdLocallyAt date.
 */
fun Message.getEffectiveCreatedAt(): Date? {
    return createdAt ?: createdLocallyAt
}

/**
 * Returns a non null [Date] for either the [Message.createdAt] if available
 * or for the [Message.createdLocallyAt].
 */
fun Message.requireCreatedAt(): Date {
    // Throws IllegalStateException when both dates are null.
    return getEffectiveCreatedAt()
        ?: error("a message needs to have a non null value for either createdAt or createdLocallyAt")
}

/**
 * Possibly marks the [Message.syncStatus] as [SyncStatus.FAILED_PERMANENTLY] if the given
 * [error] is a non retriable error.
 *
 * Otherwise, if it's a retriable error, it marks it as [SyncStatus.SYNC_NEEDED].
 */
fun Message.withSyncFailure(error: s21.a_2): Message {
    val newSyncStatus = if (kv0.d_2.d(error)) {
        SyncStatus.FAILED_PERMANENTLY
    } else {
        SyncStatus.SYNC_NEEDED
    }

    // updatedLocallyAt is stamped with the current time on every failure, retriable or not.
    return copy(
        syncStatus = newSyncStatus,
        updatedLocallyAt = Date(),
    )
}

/**
 * Possibly marks the [Message.syncStatus] as [SyncStatus.IN_PROGRESS]
 * if the sync process has started.
 *
 * Otherwise, it sets it as [SyncStatus.SYNC_NEEDED].
 */
fun Message.withSyncInProgress(inProgress: Boolean): Message {
    val newSyncStatus = if (inProgress) {
        SyncStatus.IN_PROGRESS
    } else {
        SyncStatus.SYNC_NEEDED
    }

    return copy(
        syncStatus = newSyncStatus,
        updatedLocallyAt = Date(),
    )
}
