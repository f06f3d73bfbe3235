package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Who may see and join a stored space.
 */
@Serializable
@SerialName("com.calvinor.storage.common.SpaceVisibility")
enum class SpaceVisibility {
    OPEN,
    PRIVATE,
    READ_ONLY,
    SECRET
}
