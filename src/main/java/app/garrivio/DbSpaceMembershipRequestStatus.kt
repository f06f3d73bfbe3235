/*
 * Serializable membership request states; kotlinx encodes enum entries by name, so renaming an
 * entry changes what is stored and read back.
 */
package app.garrivio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status of membership request.
 */
@Serializable
@SerialName("com.calvinor.storage.features.garrivio.DbSpaceMembershipRequestStatus")
enum class DbSpaceMembershipRequestStatus {
    NONE,
    PENDING,
    ACCEPTED,
    REJECTED
}
