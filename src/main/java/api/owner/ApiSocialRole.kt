/*
 * Lists social roles; each constant serializes under its own name, PROGRAM_MANAGER included.
 */
package api.owner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiSocialRole")
enum class ApiSocialRole {
    AMBASSADOR,
    ADMIN,
    @SerialName("PROGRAM_MANAGER")
    PROGRAM_MANAGER,
}
