/*
 * Keeps locally stored alerts for a content type in step with a remote content source. alertsFor
 * streams the stored pages, mapped to task results, so UI readers see whatever syncAlerts last
 * wrote. syncAlerts fetches on the IO context, then handles the result on the computing context:
 * success replaces stored alerts and blocks, empty clears stored alerts, and an error leaves
 * storage unchanged.
 */
package alert.repository

import app.content10.ContentRepository
import app.content10.FetchResult
import app.data.AlertLocalDataSource
import app.error.ErrorItem
import app.error.RequestContext
import app.result6.AlertUseCases
import app.result6.SyncResult2
import app.sync.BlockLocalDataSource
import ui.mapping.toTaskResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class AlertRepositoryImpl(
    private val alertLocalDataSource: AlertLocalDataSource,
    private val blockLocalDataSource: BlockLocalDataSource,
    private val contentRemoteDataSource: ContentRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val computingContext: CoroutineContext = Dispatchers.Default,
) : AlertUseCases {

    /**
     * Each emission of the local page flow is mapped again, so readers get a fresh list whenever
     * storage changes.
     */
    override fun alertsFor(contentTypeId: String) =
        alertLocalDataSource.observePages(contentTypeId).map { it.toTaskResults() }

    override suspend fun syncAlerts(requestContext: RequestContext, contentTypeId: String): SyncResult2 = withContext(computingContext) {
        val result = withContext(ioContext) {
            contentRemoteDataSource.fetchContents(requestContext, contentTypeId, null, false)
        }
        when (result) {
            is FetchResult.Success -> {
                // Replace the stored alerts and blocks atomically
                alertLocalDataSource.transaction {
                    // clearAll takes no content type id, so this clear is not limited to
                    // contentTypeId.
                    alertLocalDataSource.clearAll()
                    blockLocalDataSource.writeBlocks(result.contents)
                    alertLocalDataSource.savePages(contentTypeId, result.contents)
                }
                SyncResult2.Success
            }
            is FetchResult.Empty -> {
                // This clear runs outside a transaction, so readers see the stored alerts emptied.
                alertLocalDataSource.clearAll()
                SyncResult2.Empty
            }
            is FetchResult.Error -> SyncResult2.Error(ErrorItem(result.errorCode, result.errorMsg, result.errorInfo))
        }
    }
}
