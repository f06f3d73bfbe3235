package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a stored event limits its attendance.
 */
@Serializable
@SerialName("com.calvinor.storage.common.AttendancyType")
enum class AttendancyType {
    DISABLED,
    LIMITED,
    UNLIMITED
}
