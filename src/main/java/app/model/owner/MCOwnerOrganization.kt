/*
 * Describes an owner's organization: its languages, branding, hosts, instance ids, enabled
 * features, and per-network social capabilities and settings. On construction it builds a list of
 * mobile instance ids from the given ids and the default id.
 */
package app.model.owner

import app.mobileconfig2.Branding

data class MCOwnerOrganization(val id: String, val availableLangs: List<String>?,
                        val branding: Branding?, val cellUrl: String?,
                        val defaultInstanceId: String?, val defaultHosts: List<String>?,
                        val features: List<String>, val hasTermsAndConditions: Boolean,
                        val hosts: List<String>?, val mobileInstanceIds: List<String>?,
                        val mobileSearchInstanceIds: List<String>?, val name: String,
                        val slug: String?, val socialNetworkCapabilities: List<SocialNetworkCapability>,
                        val socialNetworkSettings: List<MCSocialNetworkSettings>, val websiteUrls: List<String>?) {

    // Falls back to the default instance when no mobile instance ids are given.
    private val effectiveMobileInstanceIds = when {
        // An empty list counts as absent: with mobileInstanceIds = [] and defaultInstanceId = "a",
        // the result is ["a"]; with both missing, the result is empty.
        mobileInstanceIds != null && mobileInstanceIds.isNotEmpty() -> mobileInstanceIds
        defaultInstanceId != null -> listOf(defaultInstanceId)
        else -> emptyList()
    }
}
