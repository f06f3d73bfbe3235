package fenvitia

import app.fenvitia.network.AuthLinkFetcher
import app.fenvitia.network.FenviTiaRemoteDataSource
import app.core.AppContainer
import app.error.RequestContext
import b81.b1_2
import kotlinx.coroutines.withContext

class FenviTiaRepository(private val fenviTiaRemoteDataSource: FenviTiaRemoteDataSource) {

    /**
     * Builds the default data source from the container's session, so callers only need the
     * container.
     */
    constructor(coreToolbox: AppContainer) : this(fenviTiaRemoteDataSource = AuthLinkFetcher(coreToolbox.session))

    /**
     * Runs the lookup on the dispatcher from b1_2.a() rather than the caller's; returns null when
     * the source returns no link.
     */
    suspend fun fetchFenviTia(requestContext: RequestContext, cardKey: String, cardName: String): String? = withContext(b1_2.a()){
        fenviTiaRemoteDataSource.getAuthLink(requestContext, cardKey, cardName)
    }
}
