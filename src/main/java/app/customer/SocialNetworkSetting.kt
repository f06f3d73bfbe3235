/*
 * Read-only settings for one social network, exposed through getters.
 */
package app.customer

data class SocialNetworkSetting(
    private val socialNetworkId: String,
    private val isSocialNetworkActive: Boolean,
    private val clientId: String?,
) {
    /**
     * Computed once per instance from SocialLoginProviders. Because it is a body property, it is
     * left out of equals and hashCode.
     */
    private val isSupported = SocialLoginProviders.getSocialProviders().contains(socialNetworkId)

    fun isSocialNetworkActive() = isSocialNetworkActive
    fun getClientId() = clientId

    fun isSupported() = isSupported
    fun getSocialNetworkId() = socialNetworkId
}
