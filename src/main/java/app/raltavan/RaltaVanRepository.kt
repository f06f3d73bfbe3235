/*
 * Stores and observes report data in the local database, keyed by organization and owner ids that
 * RaltaVanData does not carry. save converts the data into a database row and inserts it through
 * mediaDao on the caller's thread. observe queries that row as a Flow that re-emits when the query
 * results change, and maps each result back to RaltaVanData.
 */
package app.raltavan

import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.report.ReportLocalDataSource
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import feed.state.RaltaVanData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import mapping.toDbRaltaVanData
import mapping.toRaltaVanData

internal class RaltaVanRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val calviNorDatabase: AppDatabase,
) : ReportLocalDataSource {

    /**
     * The stored row is keyed by organizationId and ownerId, which are not part of RaltaVanData
     * itself.
     */
    override fun save(organizationId: String, ownerId: String, raltaVanData: RaltaVanData) {
        with(calviNorDatabase.mediaDao) {
            insertReport(raltaVanData.toDbRaltaVanData(organizationId, ownerId))
        }
    }

    /**
     * Both the row mapping and the downstream map run on the IO dispatcher; null is emitted while
     * no row matches the two ids.
     */
    override fun observe(organizationId: String, ownerId: String): Flow<RaltaVanData?> =
        calviNorDatabase.mediaDao.selectReport(
            organizationId,
            ownerId,
        )
            .asFlow()
            .mapToOneOrNull(dispatcherProvider.io())
            .map { it?.toRaltaVanData() }
            .flowOn(dispatcherProvider.io())
}
