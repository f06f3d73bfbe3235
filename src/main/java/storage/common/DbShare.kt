package storage.common

import app.time.Timestamp
import kotlinx.serialization.Serializable

/**
 * One share of a stored post into another site, as the post row keeps it in its shares column:
 * the fields that app.convert's share mapper writes (which names this row OpShare).
 */
@Serializable
data class DbShare(
    val canPin: Boolean,
    val canDelete: Boolean,
    val isPinned: Boolean,
    val sharedAt: Timestamp,
    val sharedBy: DbSerializedUser,
    val sharedTo: DbParent,
    val author: PageSite,
)
