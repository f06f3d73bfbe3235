package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's stored answer to an event.
 */
@Serializable
@SerialName("com.calvinor.storage.common.RegistrationStatus")
enum class RegistrationStatus {
    ATTEND,
    GOING,
    NOT_GOING,
    NOT_SURE
}
