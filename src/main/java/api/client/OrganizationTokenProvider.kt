/*
 * Supplies an organization token by pairing a getter with a suspending refresh, and fromApiRequest
 * binds both to an ApiClient's cached-token and refresh methods.
 */
package api.client

import app.network.error.OrganizationToken

fun interface OrganizationTokenProvider {

    operator fun invoke(): OrganizationToken?

    companion object {

        // Invoking the result blocks the caller's thread while any refresh runs.
        fun create(
            getAccessToken: () -> OrganizationToken?,
            refreshAccessToken: suspend () -> Unit
        ): OrganizationTokenProvider = OrganizationTokenProviderImpl(getAccessToken, refreshAccessToken)

        fun fromApiRequest(apiRequest: ApiClient) = create(
            getAccessToken = apiRequest::cachedToken,
            refreshAccessToken = apiRequest::refreshOrganizationToken
        )
    }
}
