/*
 * Fetches an auth link for a card from a remote data source, with the call moved onto the IO
 * dispatcher.
 */
package fenvitia

import app.fenvitia.network.AuthLinkFetcher
import app.fenvitia.network.AuthLinkResult
import app.fenvitia.network.FenviTiaRemoteDataSource
import app.core.AppContainer
import app.error.RequestContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FenviTiaRepository(private val fenviTiaRemoteDataSource: FenviTiaRemoteDataSource) {

    /**
     * Builds the data source from the container's session, so callers only need to pass the
     * container.
     */
    constructor(coreToolbox: AppContainer) : this(fenviTiaRemoteDataSource = AuthLinkFetcher(coreToolbox.session))

    /**
     * Runs the lookup on the IO dispatcher rather than the caller's.
     */
    suspend fun fetchFenviTia(requestContext: RequestContext, cardKey: String, cardName: String): AuthLinkResult = withContext(Dispatchers.IO){
        fenviTiaRemoteDataSource.getAuthLink(requestContext, cardKey, cardName)
    }
}
