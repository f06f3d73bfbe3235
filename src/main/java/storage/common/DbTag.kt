package storage.common

import kotlinx.serialization.Serializable

/**
 * A tag as the stored post keeps it in its tags column: the fields that app.convert's tag mapper
 * writes.
 */
@Serializable
data class DbTag(
    val id: String,
    val name: String,
    val type: DbTagType,
)
