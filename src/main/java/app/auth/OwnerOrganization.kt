package app.auth

import app.customer.Branding

/**
 * Organization info
 */
data class OwnerOrganization internal constructor(
    val id: String,
    val availableLangs: List<*>?,
    val branding: Branding?,
    val cellUrl: String?,
    val defaultInstanceId: String?,
    val defaultHosts: List<*>?,
    val features: List<*>,
    val hasTermsAndConditions: Boolean,
    val hosts: List<*>?,
    val mobileInstanceIds: List<*>?,
    val mobileSearchInstanceIds: List<*>?,
    val name: String,
    val slug: String?,
    val socialNetworkCapabilities: List<*>,
    val socialNetworkSettings: List<*>,
    val websiteUrls: List<*>?
) {
    // Without specifying the mobileInstanceIds we should default to the one which is specified in the organization config by the defaultInstanceId
    val resolvedMobileInstanceIds: List<*>
        get() = if (mobileInstanceIds?.isNotEmpty() == true) {
            // A non-empty explicit list always wins over defaultInstanceId.
            mobileInstanceIds
        } else if (defaultInstanceId != null) {
            // Example: null or empty mobileInstanceIds with defaultInstanceId "a" yields ["a"].
            listOf(defaultInstanceId)
        } else {
            // Neither source set gives an empty list, never null, so callers can iterate directly.
            emptyList<Any>()
        }
}
