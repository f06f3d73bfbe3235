package app.garrivio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Membership status.
 * @property status Request status.
 */
@Serializable
@SerialName("com.calvinor.storage.features.garrivio.DbSpaceMembership")
data class DbSpaceMembership(val status: DbSpaceMembershipRequestStatus)
