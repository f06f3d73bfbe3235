/*
 * Declares the OAuth-authorize GET, which fills the organization and network ids into the path and
 * callId into the query, and returns a ResultCall<Unit>.
 */
package app.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SocialNetworkOAuthApi {
    @GET("v2/organizations/{organizationId}/social-advocacy/social-network/oauth-authorize/{socialNetworkId}")
    fun authorize(
        @Path("organizationId") organizationId: String,
        @Path("socialNetworkId") socialNetworkId: String,
        @Query("callId") callId: String,
    ): ResultCall<Unit>
}
