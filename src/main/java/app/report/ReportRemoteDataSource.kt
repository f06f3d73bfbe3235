package app.report

/** The back end's answer to whether an organisation has reports waiting for moderation. */
interface ReportRemoteDataSource {
    suspend fun fetchHasPendingReport(organizationId: String): ReportResult
}
