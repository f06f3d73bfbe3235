package storage.common

import kotlinx.serialization.Serializable

/**
 * The kind of a stored tag, one constant per content tag type.
 */
@Serializable
enum class DbTagType {
    LEGACY,
    FOLKSONOMY
}
