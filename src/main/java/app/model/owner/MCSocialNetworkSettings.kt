/*
 * Holds per-network login settings and, at construction, checks whether the network id is a known
 * social provider.
 */
package app.model.owner

import app.customer.SocialLoginProviders

data class MCSocialNetworkSettings(
    val socialNetworkId: String,
    val isSocialNetworkActive: Boolean,
    val clientId: String?) {

    private val isSupportedNetwork = this.socialNetworkId in SocialLoginProviders.getSocialProviders()
}
