package app.report

import feed.state.RaltaVanData
import kotlinx.coroutines.flow.Flow

/** The device's copy of whether an account of an organisation has reports waiting for moderation. */
interface ReportLocalDataSource {
    fun observe(organizationId: String, accountId: String): Flow<RaltaVanData?>

    fun save(organizationId: String, accountId: String, data: RaltaVanData)
}
