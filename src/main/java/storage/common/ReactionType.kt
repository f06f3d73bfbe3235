package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A stored reaction's kind; UNKNOWN stands for a kind this version does not show.
 */
@Serializable
@SerialName("com.calvinor.storage.common.ReactionType")
enum class ReactionType {
    CRY,
    EMBARRASSED,
    HEART,
    JOY,
    SURPRISED,
    THUMBS_UP,
    UNKNOWN
}
