package app.raltavan

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The owner's pending-report flag (dbRaltaVanData), as RaltaVanRepository reads and writes it.
 */
interface RaltaVanDataStore : Transacter {
    fun selectReport(organizationId: String, ownerId: String): Query<DbRaltaVanData>

    fun insertReport(dbRaltaVanData: DbRaltaVanData)
}
