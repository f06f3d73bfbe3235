/*
 * Holds mobile customization settings for kotlinx.serialization; each top-level field defaults to
 * null, so any of them may be absent from the input.
 */
package uo0

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiMobileCustomization")
data class ApiMobileCustomization(
    val logo: ApiLogo? = null,
    val primaryAsBackground: Boolean? = null,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
) {
    /**
     * With default Json settings the url key must be present in the input because it has no
     * default, though its value may be null.
     */
    @Serializable
    @SerialName("com.calvinor.network.features.owner.models.ApiMobileCustomization.ApiLogo")
    data class ApiLogo(
        val url: String?,
    )
}
