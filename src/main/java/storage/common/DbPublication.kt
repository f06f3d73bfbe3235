/*
 * Serializable record of a publication, with a required timestamp and an optional user, type and
 * parent that default to null.
 */
package storage.common

import app.time.Timestamp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbPublication")
data class DbPublication(
    val date: Timestamp,
    val user: DbSerializedUser? = null,
    val type: DbPublicationType? = null,
    val parent: DbParent? = null
)
