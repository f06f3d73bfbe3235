package storage.common

import kotlinx.serialization.Serializable

/**
 * A user as the stored models keep it inside their JSON columns: the id and the fields shown beside
 * it, in the order toDbSerializedUser passes them.
 */
@Serializable
data class DbSerializedUser(
    val id: String,
    val pictureUrl: String? = null,
    val email: String? = null,
    val lastName: String? = null,
    val firstName: String? = null,
    val fullName: String? = null,
    val primaryFieldValues: List<String>? = null,
)
