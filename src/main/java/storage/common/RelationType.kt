package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the users stored with a block relate to it.
 */
@Serializable
@SerialName("com.calvinor.storage.common.RelationType")
enum class RelationType {
    ATTENDEES,
    MEMBERS,
    MENTIONS,
    ORGANIZERS
}
