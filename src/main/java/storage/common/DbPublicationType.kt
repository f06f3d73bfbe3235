/*
 * Serializable publication kinds used by DbPublication's optional type field.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbPublicationType")
enum class DbPublicationType {
    SHARE,
    NEW,
    FOLLOW,
    ATTENDEE,
    COMMENT,
    ENROLLMENT,
    UNKNOWN
}
