package app.fenvitia.network

import app.error.RequestContext

/** Source of a connector's authentication link; [AuthLinkFetcher] reads it from the network. */
interface FenviTiaRemoteDataSource {
    suspend fun getAuthLink(requestContext: RequestContext, connectorId: String, redirectUri: String): AuthLinkResult
}
