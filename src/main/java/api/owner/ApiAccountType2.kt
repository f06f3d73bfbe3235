/*
 * Lists three account types, each read and written under its lowercase serial name.
 */
package api.owner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiAccountType")
public enum class ApiAccountType {
    @SerialName("external")
    EXTERNAL,
    @SerialName("google")
    GOOGLE,
    @SerialName("microsoft")
    MICROSOFT,
}
